/*
 * Streams all tags, ordered by category, then sortOrder, then name, as a Room flow that reruns the
 * query whenever the tag table changes and passes each list to the caller's collector.
 */
package app.data

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.TagDao_Impl
import app.data.dao.TagQueryCallable
import app.model.Tag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class TagListContinuation(
    private val owner: TagDao,
) {
  suspend fun collectInto(collector: FlowCollector<List<Tag>>) {
    val _dao = owner.holder.tagDao() as TagDao_Impl
    // COLLATE NOCASE applies only to name, so "apple" and "Apple" tie on that key.
    val _sql: String = "SELECT * FROM tag ORDER BY category, sortOrder, name COLLATE NOCASE"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _internalFlow: Flow<List<Tag>> = CoroutinesRoom.createFlow(_dao.database, false,
        arrayOf("tag"), TagQueryCallable(_dao, _statement, 3))
    collector.emitAll(_internalFlow)
  }
}
