/*
 * Turns each pointer gesture into positions sent to a CallbackLambda built from this scope and the
 * state: the press point goes first, then CollectorCallback forwards drag changes until the
 * pointer lifts.
 */
package app.colorpicker

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.entry.CallbackLambda

suspend fun PointerInputScope.UpdateColorEffect(state: MutableState<Any?>) {
    val callback = CallbackLambda(this, 3, state)
    // For each gesture: report the first down position, consume it, then follow the drag.
    awaitEachGesture {
        val down = awaitFirstDown()
        callback(down.position)
        down.consume()
        val collector = CollectorCallback(0, callback)
        drag(down.id, collector)
    }
}
