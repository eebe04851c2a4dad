/*
 * One function object with two behaviours chosen by kind. Built with a Size state, it scales each
 * received Size into that MutableState. Built with a FrameTransition, it turns frame timestamps
 * into scaled play times for the transition. The argument passed to invoke must match the
 * constructor used, or the cast throws ClassCastException.
 */
package app.ui.anchors

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import animation.FrameTransition
import kotlin.math.roundToLong

class DragDeltaLambda : (Any?) -> Unit {

    val kind: Int
    val factor: Float
    /**
     * Holds the MutableState<Size> for kind 0 or the FrameTransition for kind 1.
     */
    val target: Any

    constructor(factor: Float, sizeState: MutableState<Size>) {
        kind = 0
        this.factor = factor
        target = sizeState
    }

    constructor(transition: FrameTransition, durationScale: Float) {
        kind = 1
        target = transition
        factor = durationScale
    }

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val size = arg as Size
                val width = size.width * factor
                val height = size.height * factor
                @Suppress("UNCHECKED_CAST")
                val sizeState = target as MutableState<Size>
                // The state is written only when a dimension differs. For example, factor 0.5 and
                // a 200x80 size store 100x40.
                if (sizeState.value.width != width || sizeState.value.height != height) {
                    sizeState.value = Size(width, height)
                }
            }
            else -> {
                val frameTimeNanos = (arg as Number).toLong()
                val transition = target as FrameTransition
                if (!transition.isSeeking) {
                    val startTime = transition.startTimeNanos
                    // Long.MIN_VALUE marks an unstarted transition, so the first frame becomes the
                    // start time and elapsed time begins at 0.
                    if (startTime.longValue == Long.MIN_VALUE) {
                        startTime.longValue = frameTimeNanos
                        transition.transitionState.isRunningState.value = true
                    }
                    var playTime = frameTimeNanos - startTime.longValue
                    val durationScale = factor
                    // Scale the elapsed time unless animations are disabled
                    if (durationScale != 0.0f) {
                        // For example, 32,000,000 ns elapsed with scale 2.0 gives 16,000,000 ns.
                        // With scale 0 the raw elapsed time is kept, and onFrame is told so
                        // through its second argument.
                        playTime = (playTime.toDouble() / durationScale).roundToLong()
                    }
                    transition.playTimeNanos = playTime
                    transition.onFrame(playTime, durationScale == 0.0f)
                }
            }
        }
    }
}
