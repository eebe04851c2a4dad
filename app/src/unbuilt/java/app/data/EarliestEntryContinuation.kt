/*
 * Streams the earliest recordedAt across all entries as a Room flow, rerunning the MIN query
 * whenever the entry table changes and passing each result to the caller's collector.
 */
package app.data

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.EntryDao_Impl
import app.data.dao.EntryWithValuesCallable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class EarliestEntryContinuation(
    private val owner: EntryRepository,
) {
  suspend fun collectInto(collector: FlowCollector<Long?>) {
    val _dao = owner.holder.entryDao() as EntryDao_Impl
    // MIN over an empty table yields SQL NULL, so the flow emits null when there are no entries.
    val _sql: String = "SELECT MIN(recordedAt) FROM entry"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _internalFlow: Flow<Long?> = CoroutinesRoom.createFlow(_dao.database, false, arrayOf("entry"),
        EntryWithValuesCallable(_dao, _statement, 2))
    collector.emitAll(_internalFlow)
  }
}
