/*
 * Streams entries with their values whose recordedAt lies in the half-open range [start, end),
 * oldest first, as a Room flow that reruns the query when any of the four listed tables changes.
 */
package app.data

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.EntryDao_Impl
import app.data.dao.EntryWithValuesCallable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.time.Instant

class EntriesInRangeContinuation(
    private val owner: EntryRepository,
    private val start: Instant,
    private val end: Instant,
) {
  suspend fun collectInto(collector: FlowCollector<List<EntryWithValues>>) {
    val _dao = owner.holder.entryDao() as EntryDao_Impl
    val _sql: String = """
        |
        |        SELECT * FROM entry
        |        WHERE recordedAt >= ? AND recordedAt < ?
        |        ORDER BY recordedAt ASC
        |        
        """.trimMargin()
    // Bind indexes are 1-based, so start goes to slot 1 and end to slot 2, both as epoch
    // milliseconds; with start 1000 and end 2000, an entry at 1000 is included and one at 2000 is
    // not.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, start.toEpochMilli())
    _argIndex = 2
    _statement.bindLong(_argIndex, end.toEpochMilli())
    // True runs each read in a transaction, so all four tables are read in one consistent state.
    val _internalFlow: Flow<List<EntryWithValues>> = CoroutinesRoom.createFlow(_dao.database, true,
        arrayOf("entry_value", "entry_tag", "tag", "entry"), EntryWithValuesCallable(_dao, _statement, 3))
    collector.emitAll(_internalFlow)
  }
}
