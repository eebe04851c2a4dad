/*
 * Streams all tag categories ordered by sortOrder, with id breaking ties so equal sortOrders keep
 * a stable order. Room re-runs the query on every change to tag_category and forwards each result
 * to the collector. TagRepository.observeCategories wraps this in a flow.
 */
package app.data.store

import app.database.dao.TagCategoryDao_Impl
import app.database.dao.TagCategoryQueryCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class TagCategoryObserver(
    private val repository: TagRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val dao = repository.holder.categoryDao() as TagCategoryDao_Impl
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM tag_category ORDER BY sortOrder, id",
            0,
        )
        val flow = CoroutinesRoom.createFlow(
            dao.__db,
            false,
            arrayOf("tag_category"),
            TagCategoryQueryCallable(dao, query, 2),
        )
        collector.emitAll(flow)
    }
}
