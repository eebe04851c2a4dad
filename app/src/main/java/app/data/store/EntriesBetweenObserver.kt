/*
 * Streams the entries whose recordedAt falls in the half-open range [start, end), oldest first.
 * Room re-queries whenever entry, entry_value, entry_tag or tag changes, and each result is
 * forwarded to the collector.
 */
package app.data.store

import app.database.dao.EntryDao_Impl
import app.database.dao.QueryCallable as EntryQueryCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import java.time.Instant
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class EntriesBetweenObserver(
    private val repository: EntryRepository,
    private val start: Instant,
    private val end: Instant,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val dao = repository.holder.entryDao() as EntryDao_Impl
        val query = RoomSQLiteQuery.acquire(
            """
        SELECT * FROM entry
        WHERE recordedAt >= ? AND recordedAt < ?
        ORDER BY recordedAt ASC
        """,
            2,
        )
        // Both bounds are bound as epoch milliseconds; an entry recorded exactly at `start` is
        // included, one exactly at `end` is not.
        query.bindLong(1, start.toEpochMilli())
        query.bindLong(2, end.toEpochMilli())
        // The true flag runs each re-query inside a transaction, so all four watched tables are
        // read as one consistent snapshot.
        val flow = CoroutinesRoom.createFlow(
            dao.__db,
            true,
            arrayOf("entry_value", "entry_tag", "tag", "entry"),
            EntryQueryCallable(dao, query, 3),
        )
        collector.emitAll(flow)
    }
}
