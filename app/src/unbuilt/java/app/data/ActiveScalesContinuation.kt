/*
 * Streams the scales with archived = 0, ordered by sortOrder then name, to a caller's collector,
 * emitting a fresh list through Room whenever the scale table changes.
 */
package app.data

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.GetScaleCallable
import app.data.dao.ScaleDao_Impl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActiveScalesContinuation(
    private val owner: ScaleDao,
) {
  suspend fun collectInto(collector: FlowCollector<List<Scale>>) {
    val _dao = owner.holder.scaleDao() as ScaleDao_Impl
    val _sql: String = "SELECT * FROM scale WHERE archived = 0 ORDER BY sortOrder, name"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Only the scale table is watched, and false runs each read outside a transaction.
    val _internalFlow: Flow<List<Scale>> = CoroutinesRoom.createFlow(_dao.database, false,
        arrayOf("scale"), GetScaleCallable(_dao, _statement, 3))
    collector.emitAll(_internalFlow)
  }
}
