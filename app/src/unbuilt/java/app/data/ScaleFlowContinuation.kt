/*
 * Forwards each scale list from the scale DAO's flow() into the given collector.
 */
package app.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ScaleFlowContinuation(
    private val owner: ScaleDao,
) {
  suspend fun collectInto(collector: FlowCollector<List<Scale>>) {
    collector.emitAll(owner.holder.scaleDao().flow())
  }
}
