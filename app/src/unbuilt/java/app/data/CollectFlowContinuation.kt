/*
 * Forwards each list from the entry DAO's observeAll flow into the given collector until
 * collection ends.
 */
package app.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CollectFlowContinuation(
    private val owner: EntryRepository,
) {
  suspend fun collectInto(collector: FlowCollector<List<EntryWithValues>>) {
    collector.emitAll(owner.holder.entryDao().observeAll())
  }
}
