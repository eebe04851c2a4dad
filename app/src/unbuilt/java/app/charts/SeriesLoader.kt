/*
 * Sends every scale's points to the chart producer through a SeriesBuilder; with no series, load
 * returns without calling the producer.
 */
package app.charts

import chartdata.ChartProducer

internal class SeriesLoader(
    private val series: ArrayList<ScaleSeries>,
    private val producer: ChartProducer,
    private val values: (ScaleSeries) -> List<DayPoint>,
    private val normalized: Boolean,
) {
    suspend fun load() {
        if (series.isEmpty()) return
        producer.loadSeries {
            series(SeriesBuilder(series, values, normalized))
        }
    }
}
