/*
 * SeriesBuilder turns each ScaleSeries into a list of x/y points, optionally scaled into 0..1, and
 * adds them to the target in scale order. ChartComponentsFactory unpacks a (value, enabled) pair
 * into ChartComponents alongside its fixed fields.
 */
package app.chart

import app.components.ChartComponents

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
