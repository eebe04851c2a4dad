/*
 * Renders the item at one index of a tag column. It fetches the tag, derives a key from the
 * category id and the tag, and wraps a remembered ReorderableTagItem in
 * ReorderableItem together with reorderState, which makes the chip draggable.
 */
package app.tag

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.Tag
import app.util.MathUtils
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

class TagColumnItemContent(
    val tags: List<Tag>,
    val reorderState: ReorderableLazyListState,
    val category: CategoryWithCount,
    val index: Int,
    val viewModel: TagViewModel,
    val onToggle: (Tag) -> Unit,
    val dragging: MutableState<Boolean>,
    val tagsByCategory: MutableState<Any>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        itemIndex: Int,
    ) {
        val itemScope = scope
        val intValue = itemIndex
        // The index comes from lazy.items sized by this column, so it stays between 0 and
        // tags.size.
        val tag = tags.get(intValue)
        val itemKey = MathUtils.itemKey(category.id, tag)
        val columnIndex = index
        val content = remember(category, columnIndex, viewModel, tag, onToggle, dragging, tagsByCategory) {
            ReorderableTagItem(
                category,
                columnIndex,
                viewModel,
                tag,
                onToggle,
                dragging,
                tagsByCategory,
            )
        }
        with(itemScope) {
            ReorderableItem(reorderState, itemKey) { isDragging -> content(this, isDragging) }
        }
    }
}
