/*
 * Streams the non-archived scales ordered by sortOrder, then by name, so scales sharing a
 * sortOrder appear alphabetically. Room re-runs the query on every change to the scale table and
 * forwards each result to the collector.
 */
package app.data.store

import app.database.dao.ScaleDao_Impl
import app.database.dao.ScaleQueryCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ScaleListObserver(
    private val repository: ScaleRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val dao = repository.holder.scaleDao() as ScaleDao_Impl
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM scale WHERE archived = 0 ORDER BY sortOrder, name",
            0,
        )
        val flow = CoroutinesRoom.createFlow(
            dao.__db,
            false,
            arrayOf("scale"),
            ScaleQueryCallable(dao, query, 4),
        )
        collector.emitAll(flow)
    }
}
