/*
 * SeriesBuilder turns each ScaleSeries into a list of x/y points, optionally scaled into 0..1, and
 * adds them to the target in scale order.
 */
package app.chart

import androidx.compose.runtime.MutableState
import com.patrykandpatrick.vico.core.cartesian.data.LineCartesianLayerModel

class SeriesBuilder(
    private val scales: ArrayList<ScaleSeries>,
    private val mode: ChartMode,
    private val absoluteState: MutableState<Boolean>,
    private val normalize: Boolean,
) : (LineCartesianLayerModel.BuilderScope) -> Unit {
    override fun invoke(target: LineCartesianLayerModel.BuilderScope) {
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
                    val span = (scale.scale.maxValue - scale.scale.minValue).toFloat()
                    if (span <= 0f) {
                        0.5f
                    } else {
                        val normalized = ((value - scale.scale.minValue) / span)
                            .coerceIn(0f, 1f)
                        if (scale.scale.inverted) 1f - normalized else normalized
                    }
                }
            target.series(xValues, yValues)
        }
    }
}
