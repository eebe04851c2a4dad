/*
 * Streams the earliest recordedAt in the entry table to a collector. Room's createFlow re-runs the
 * MIN query whenever the entry table changes, so each insert or delete can emit a new value. On an
 * empty table, MIN yields SQL NULL.
 */
package app.data.store

import app.database.dao.EntryDao_Impl
import app.database.dao.QueryCallable as EntryQueryCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class OldestEntryObserver(
    private val repository: EntryRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val dao = repository.holder.entryDao() as EntryDao_Impl
        val query = RoomSQLiteQuery.acquire("SELECT MIN(recordedAt) FROM entry", 0)
        val flow = CoroutinesRoom.createFlow(
            dao.__db,
            false,
            arrayOf("entry"),
            EntryQueryCallable(dao, query, 2),
        )
        collector.emitAll(flow)
    }
}
