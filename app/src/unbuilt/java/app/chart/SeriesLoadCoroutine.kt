/*
 * Builds all scale point lists through SeriesBuilder into one collector. It wraps that collector's
 * list in a single series element and passes it, along with the loader and a fresh config, to a
 * block run on the default dispatcher.
 */
package app.chart

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collects one series per scale into a single partial and commits it to [loader]
 * on [Dispatchers.Default]. Does nothing when [scales] is empty.
 */
suspend fun loadSeries(
    scales: ArrayList<ScaleSeries>,
    loader: f3.j_2,
    mode: ChartMode,
    absoluteState: MutableState<Boolean>,
    normalize: Boolean,
) {
    if (scales.isEmpty()) return
    val series = ArrayList<f3.u_2>()
    val config = k3.c_2()
    val builder = SeriesBuilder(scales, mode, absoluteState, normalize)
    // The builder runs synchronously on the caller's context, reading absoluteState there. Only
    // the final block moves to Dispatchers.Default.
    val collector = f3.s_2().apply { builder(this) }
    series.add(f3.u_2(collector.a))
    withContext(
        Dispatchers.Default,
        f3.i_2(loader, series, config, null) as suspend CoroutineScope.() -> Unit
    )
}
