/*
 * Forwards every value of the entry DAO's observeEntries flow to the given collector until that
 * flow ends or is cancelled.
 */
package app.data.store

import app.database.dao.EntryDao_Impl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class EntryTimeCollector(
    private val repository: EntryRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val flow = (repository.holder.entryDao() as EntryDao_Impl).observeEntries()
        collector.emitAll(flow)
    }
}
