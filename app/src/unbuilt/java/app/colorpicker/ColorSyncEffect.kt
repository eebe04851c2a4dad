/*
 * Runs the same gesture loop as UpdateColorEffect but sends positions to a ColorSyncBlock built
 * from this scope and both states.
 */
package app.colorpicker

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.ColorSyncEffect(firstState: MutableState<Any?>, secondState: MutableState<Any?>) {
    val syncBlock = ColorSyncBlock(this, firstState, secondState)
    // For each gesture: report the first down position, consume it, then follow the drag.
    awaitEachGesture {
        val down = awaitFirstDown()
        // The press counts as a position, so a tap with no drag still reaches syncBlock.
        syncBlock(down.position)
        down.consume()
        val collector = CollectorCallback(0, syncBlock)
        drag(down.id, collector)
    }
}
