/*
 * Composes one tag chip inside a reorderable item, with a drag handle and a click that passes the
 * tag to onToggle. Three callbacks are remembered in separate replace groups, each with its own
 * invalidation keys. They are built before the handle because draggableHandle needs both drag
 * callbacks.
 */
package app.tag

import common.TagUi
import headers.ClickLambda
import model.Category
import model.Tag
import modifiers.Modifiers
import reorder.ReorderItemScope
import runtime.Composer
import runtime.ComposerConstants
import runtime.MutableState
import scopes.StateLambda

class ReorderableTagItem(
    val category: Category,
    val index: Int,
    val expandState: TagViewModel,
    val tag: Tag,
    val onToggle: (Any?) -> Any?,
    val selectedState: MutableState,
    val filterState: MutableState,
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(
        scope: Any?,
        dragging: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val itemScope = scope as ReorderItemScope
        dragging as Boolean
        val composer = composerArg as Composer
        val intValue = (changedArg as Number).toInt()
        val dirty = if (intValue and 6 == 0) intValue or (if (composer.changed(itemScope)) 4 else 2) else intValue
        // 131 checks the scope slot plus bit 7 and bit 0. Example: changed 128 with an unchanged
        // scope gives 128 or 2 = 130, which allows skipping, while changed 0 gives 2, which never
        // skips.
        if (dirty and 131 == 130 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(-1006263469)
            var dragStartValue: Any? = composer.rememberedValue()
            val empty = ComposerConstants.EMPTY
            val selectedState = this.selectedState
            // The drag-start callback is created on first composition only and then kept; it
            // captures selectedState.
            if (dragStartValue == empty) {
                dragStartValue = StateLambda(1, selectedState)
                composer.updateRememberedValue(dragStartValue)
            }
            val onDragStarted = dragStartValue as (Any?) -> Any?
            composer.end(false)
            composer.startReplaceGroup(-1006260691)
            val category = this.category
            val keysChanged = composer.changed(category) or composer.changedInt(index)
            val expandState = this.expandState
            // The drag-stop handler is rebuilt when category, index or expandState changes; it
            // also captures filterState and selectedState.
            val invalid = keysChanged or composer.changedInstance(expandState)
            var dragStopValue: Any? = composer.rememberedValue()
            if (invalid || dragStopValue == empty) {
                val handler = DragStopHandler(category, expandState, filterState, index, selectedState)
                composer.updateRememberedValue(handler)
                dragStopValue = handler
            }
            val onDragStopped = dragStopValue as () -> Any?
            composer.end(false)
            val handle = Modifiers.draggableHandle(itemScope, onDragStarted, onDragStopped)
            composer.startReplaceGroup(-1006244245)
            val onToggle = this.onToggle
            val toggleChanged = composer.changed(onToggle)
            val tag = this.tag
            val clickInvalid = toggleChanged or composer.changed(tag)
            var clickValue: Any? = composer.rememberedValue()
            // The click callback is rebuilt when onToggle or the tag changes, so a click always
            // reports the current tag.
            if (clickInvalid || clickValue == empty) {
                clickValue = ClickLambda(onToggle, 3, tag)
                composer.updateRememberedValue(clickValue)
            }
            val onClick = clickValue as () -> Any?
            composer.end(false)
            // The handle modifier is applied to the chip itself.
            TagUi.tagChip(tag, onClick, handle, composer, 0)
        }
        return Unit
    }
}
