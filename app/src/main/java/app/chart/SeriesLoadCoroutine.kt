/*
 * Builds all scale point lists through SeriesBuilder into one line-series block and commits it to
 * the Vico model producer in a transaction run on the default dispatcher.
 */
package app.chart

import androidx.compose.runtime.MutableState
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.lineSeries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collects one series per scale into a single line layer and commits it to [loader]
 * on [Dispatchers.Default]. Does nothing when [scales] is empty.
 */
suspend fun loadSeries(
    scales: ArrayList<ScaleSeries>,
    loader: CartesianChartModelProducer,
    mode: ChartMode,
    absoluteState: MutableState<Boolean>,
    normalize: Boolean,
) {
    if (scales.isEmpty()) return
    val builder = SeriesBuilder(scales, mode, absoluteState, normalize)
    // The builder runs inside the transaction on Dispatchers.Default, reading absoluteState there.
    withContext(Dispatchers.Default) {
        loader.runTransaction { lineSeries { builder(this) } }
    }
}
