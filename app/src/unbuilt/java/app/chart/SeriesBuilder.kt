/*
 * SeriesBuilder turns each ScaleSeries into a list of x/y points, optionally scaled into 0..1, and
 * adds them to the target in scale order. ChartComponentsFactory unpacks a (value, enabled) pair
 * into ChartComponents alongside its fixed fields.
 */
package app.chart

import androidx.compose.runtime.MutableState
import app.components.ChartComponents

class SeriesBuilder(
    private val scales: ArrayList<ScaleSeries>,
    private val mode: ChartMode,
    private val absoluteState: MutableState<Boolean>,
    private val normalize: Boolean,
) : (f3.s_2) -> Unit {
    override fun invoke(target: f3.s_2) {
        scales.forEach { scale ->
            val absoluteMode = absoluteState.value
            val points = SeriesHelper.buildPoints(scale, mode, absoluteMode)
            val xValues = points.map { it.x }
            val yValues = points
                .map { point ->
                    val value = point.y
                    if (!normalize) return@map value
                    // For example, with min 40 and max 100, the value 85 maps to 0.75, or to 0.25
                    // if the scale is inverted. Values out of range clamp to 0 or 1, and a zero or
                    // negative span gives 0.5.
                    val span = (scale.scale.max - scale.scale.min).toFloat()
                    if (span <= 0f) {
                        0.5f
                    } else {
                        val normalized = ((value - scale.scale.min) / span)
                            .coerceIn(0f, 1f)
                        if (scale.scale.inverted) 1f - normalized else normalized
                    }
                }
            target.a.add(xValues.zip(yValues) { x, y -> f3.t_2(x, y) })
        }
    }
}

/**
 * Builds [ChartComponents] from a (value, enabled) pair.
 */
class ChartComponentsFactory(
    private val flag: Boolean,
    private val first: d3.t_2,
    private val second: d3.t_2,
    private val third: d3.t_2,
) : (Pair<Float, Boolean>) -> ChartComponents {
    override fun invoke(pair: Pair<Float, Boolean>): ChartComponents {
        val (value, enabled) = pair
        return ChartComponents(flag, first, second, third, value, enabled)
    }
}
