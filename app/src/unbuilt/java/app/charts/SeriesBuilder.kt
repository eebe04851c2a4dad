/*
 * Fills a series sink with one line per scale, in list order: values picks which point list to
 * plot, x is each day index, and y is either the raw value or a 0..1 position within the scale.
 */
package app.charts

import chartdata.Point
import chartdata.SeriesSink

internal class SeriesBuilder(
    private val series: ArrayList<ScaleSeries>,
    private val values: (ScaleSeries) -> List<DayPoint>,
    private val normalized: Boolean,
) : (SeriesSink) -> Unit {
    override fun invoke(sink: SeriesSink) {
        series.forEach { scaleSeries ->
            val points = values(scaleSeries)
            val xValues = points.map { it.dayIndex }
            val yValues = points.map { point ->
                if (!normalized) {
                    point.value
                } else {
                    // Maps the value into 0..1 of its scale, flipped for inverted scales.
                    val range = scaleSeries.scale.maxValue - scaleSeries.scale.minValue
                    // A scale whose max is at or below its min gets the midpoint 0.5 instead of a
                    // division by zero.
                    if (range <= 0f) {
                        0.5f
                    } else {
                        // For min 1, max 5 and value 4, raw is 0.75, or 0.25 when the scale is
                        // inverted.
                        val raw = (point.value - scaleSeries.scale.minValue) / range
                        val directed = if (scaleSeries.scale.inverted) 1f - raw else raw
                        directed.coerceIn(0f, 1f)
                    }
                }
            }
            sink.items.add(xValues.zip(yValues).map { (x, y) -> Point(x, y) })
        }
    }
}
