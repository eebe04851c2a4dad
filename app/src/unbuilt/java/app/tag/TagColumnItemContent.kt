/*
 * Renders the item at one index of a tag column. It fetches the tag, derives a key from the
 * category id and the tag, and wraps a remembered ReorderableTagItem in
 * ReorderItems.reorderableItem together with reorderState, which makes the chip draggable.
 */
package app.tag

import common.TagUi
import composables.ComposableLambdas
import kotlin.jvm.internal.Lambda
import model.Category
import model.Tag
import reorder.ReorderState
import reorderitem.ReorderItems
import runtime.Composer
import runtime.MutableState

class TagColumnItemContent(
    val tags: List<*>,
    val reorderState: ReorderState,
    val category: Category,
    val index: Int,
    val expandState: TagViewModel,
    val onToggle: (Any?) -> Any?,
    val selectedState: MutableState,
    val filterState: MutableState,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(
        scope: Any?,
        itemIndex: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val itemScope = scope as androidx.compose.foundation.lazy.a_2
        val intValue = (itemIndex as Number).toInt()
        val composer = composerArg as Composer
        val intValue2 = (changedArg as Number).toInt()
        var dirty: Int
        if (intValue2 and 6 == 0) {
            dirty = intValue2 or (if (composer.changed(itemScope)) 4 else 2)
        } else {
            dirty = intValue2
        }
        if (intValue2 and 48 == 0) {
            dirty = dirty or (if (composer.changedInt(intValue)) 32 else 16)
        }
        // 147 covers the scope slot, the index slot, bit 7 and bit 0. The value 146 means scope
        // and index are both unchanged, e.g. bit 128 plus same scope (2) and same index (16).
        if (dirty and 147 == 146 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The index comes from lazy.items sized by this column, so it stays between 0 and
            // tags.size.
            val tag = tags.get(intValue) as Tag
            composer.startReplaceGroup(288379072)
            val category = this.category
            val itemKey = TagUi.tagKey(category.id, tag)
            val expandState = this.expandState
            val selectedState = this.selectedState
            val filterState = this.filterState
            val columnIndex = index
            val onToggle = this.onToggle
            val content = ComposableLambdas.remember(
                -1691647693,
                ReorderableTagItem(
                    category,
                    columnIndex,
                    expandState,
                    tag,
                    onToggle,
                    selectedState,
                    filterState,
                ),
                composer,
            )
            ReorderItems.reorderableItem(
                itemScope,
                reorderState,
                itemKey,
                null,
                false,
                null,
                content,
                composer,
                dirty and 14 or 1572864,
            )
            composer.end(false)
        }
        return Unit
    }
}
