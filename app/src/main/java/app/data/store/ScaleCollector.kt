/*
 * Forwards every value of the scale DAO's allScales flow to the given collector until that flow
 * ends or is cancelled.
 */
package app.data.store

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ScaleCollector(
    private val repository: ScaleRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val flow = repository.holder.scaleDao().allScales()
        collector.emitAll(flow)
    }
}
