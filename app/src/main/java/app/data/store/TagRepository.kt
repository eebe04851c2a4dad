/*
 * Writes and queries tag categories and tags. addCategory inserts a category inside a Room
 * transaction, and nextTagSortOrder picks the next sortOrder within one category.
 * observeCategories exposes the live category list.
 */
package app.data.store

import app.database.MoodDatabaseProvider
import app.database.dao.CategoryInsertCoroutine
import app.database.dao.TagCategoryDao_Impl
import app.database.dao.TagDao_Impl
import app.database.dao.TagQueryCallable
import app.database.entity.TagCategoryRecord
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.withTransaction
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.model.Tag

class TagRepository(
    val holder: MoodDatabaseProvider,
) {
    suspend fun addCategory(name: String): String {
        // A name that cleanScaleName rejects makes requireNotNull throw IllegalArgumentException
        // before anything is written.
        val cleaned = requireNotNull(TagCategoryRecord.cleanScaleName(name)) {
            "A new category needs a non-blank name"
        }
        // This random UUID string, not the row id, is what addCategory returns to identify the new
        // category.
        val id = UUID.randomUUID().toString()
        val dao = holder.categoryDao()
        val category = TagCategoryRecord(
            id = id,
            label = cleaned,
            sortOrder = 0,
        )
        val categoryDao = dao as TagCategoryDao_Impl
        categoryDao.__db.withTransaction(CategoryInsertCoroutine(categoryDao, category))
        return id
    }

    suspend fun nextTagSortOrder(category: String): Int {
        val dao = holder.tagDao() as TagDao_Impl
        // Scoped to one category: if that category's tags have sortOrder 0 and 2 the result is 3,
        // and a category with no tags gives -1 + 1 = 0.
        val query = RoomSQLiteQuery.acquire(
            "SELECT COALESCE(MAX(sortOrder), -1) FROM tag WHERE category = ?",
            1,
        )
        query.bindString(1, category)
        val signal = createCancellationSignal()
        val maxSortOrder = CoroutinesRoom.execute(dao.__db, false, signal, TagQueryCallable(dao, query, 3))
        return (maxSortOrder as Number).toInt() + 1
    }

    /**
     * Cold flow: each collection starts its own TagCategoryObserver and its own database
     * subscription.
     */
    fun observeCategories(): Flow<Any?> = flow {
        TagCategoryObserver(this@TagRepository).collect(this)
    }

    /** All tags, re-emitted on each change; the DAO is reached on collect. */
    fun observeAll(): Flow<List<Tag>> = flow { emitAll(holder.tagDao().observeTags()) }
}
