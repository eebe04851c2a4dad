/*
 * Composes one tag chip inside a reorderable item, with a drag handle and a click that passes the
 * tag to onToggle. Three callbacks are remembered, each with its own invalidation keys. They are built before the handle because draggableHandle needs both drag
 * callbacks.
 */
package app.tag

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import app.model.Tag
import sh.calvin.reorderable.ReorderableCollectionItemScope

class ReorderableTagItem(
    val category: CategoryWithCount,
    val index: Int,
    val viewModel: TagViewModel,
    val tag: Tag,
    val onToggle: (Tag) -> Unit,
    val dragging: MutableState<Boolean>,
    val tagsByCategory: MutableState<Any>,
) {

    @Composable
    operator fun invoke(
        scope: ReorderableCollectionItemScope,
        isDragging: Boolean,
    ) {
        val itemScope = scope
        // The drag-start callback is created on first composition only and then kept; it
        // captures dragging.
        val onDragStarted = remember { { _: Offset -> dragging.value = true } }
        // The drag-stop handler is rebuilt when category, index or viewModel changes; it
        // also captures tagsByCategory and dragging.
        val onDragStopped = remember(category, index, viewModel) {
            {
                // The dragged order of the whole category is stored; the drag flag drops first so
                // the list takes the stored order once it arrives.
                dragging.value = false
                @Suppress("UNCHECKED_CAST")
                val tags = (tagsByCategory.value as Map<String, List<Tag>>)[category.id].orEmpty()
                viewModel.saveTagOrder(tags.map { it.tagId })
            }
        }
        val handle = with(itemScope) { Modifier.draggableHandle(onDragStarted = onDragStarted, onDragStopped = onDragStopped) }
        // The click callback is rebuilt when onToggle or the tag changes, so a click always
        // reports the current tag.
        val onClick = remember(onToggle, tag) { { onToggle(tag) } }
        // The handle modifier is applied to the chip itself.
        tagChip(tag, onClick, handle)
    }
}
