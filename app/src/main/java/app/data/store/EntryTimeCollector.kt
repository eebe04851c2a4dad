/*
 * Forwards every value of the entry DAO's observeEntries flow to the given collector until that
 * flow ends or is cancelled.
 */
package app.data.store

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class EntryTimeCollector(
    private val repository: EntryRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val flow = repository.holder.entryDao().observeEntries()
        collector.emitAll(flow)
    }
}
