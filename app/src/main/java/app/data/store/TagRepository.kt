/*
 * Writes and queries tag categories and tags. addCategory inserts a category inside a Room
 * transaction, and nextTagSortOrder picks the next sortOrder within one category.
 * observeCategories exposes the live category list. The tag editor and list save, delete, count
 * and reorder tags through the members below nextTagSortOrder.
 */
package app.data.store

import app.database.MoodDatabaseProvider
import app.database.dao.CategoryInsertCoroutine
import app.database.dao.TagCategoryDao_Impl
import app.database.dao.TagDao_Impl
import app.database.dao.TagQueryCallable
import app.database.entity.TagCategoryRecord
import app.model.Tag
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.withTransaction
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class TagRepository(
    val holder: MoodDatabaseProvider,
) {
    suspend fun addCategory(name: String): String {
        // A name that cleanCategoryName rejects makes requireNotNull throw IllegalArgumentException
        // before anything is written.
        val cleaned = requireNotNull(TagCategoryRecord.cleanCategoryName(name)) {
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

    /** Every tag, ordered by category and sortOrder; CategoryFlow counts them per category. */
    fun observeTagsWithCounts(): Flow<List<Tag>> = holder.tagDao().observeTags()

    /** Inserts a new tag (tagId 0) or updates an existing one; returns its id. */
    suspend fun save(tag: Tag): Long {
        val dao = holder.tagDao() as TagDao_Impl
        return dao.__db.withTransaction {
            if (tag.tagId == 0L) {
                dao.tagInserter.insertAndReturnId(tag)
            } else {
                dao.tagUpdater.handle(tag)
                tag.tagId
            }
        }
    }

    /** Deletes one tag; its entry links go with it (entry_tag cascades). */
    suspend fun deleteTag(tagId: Long) {
        val dao = holder.tagDao() as TagDao_Impl
        dao.__db.withTransaction {
            val stmt = dao.deleteStatement.acquire()
            stmt.bindLong(1, tagId)
            try {
                stmt.executeUpdateDelete()
            } finally {
                dao.deleteStatement.release(stmt)
            }
        }
    }

    /** How many entries carry the tag. */
    suspend fun countEntriesForTag(tagId: Long): Int {
        val dao = holder.tagDao() as TagDao_Impl
        // DISTINCT counts an entry once even if it links to the tag several times.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(DISTINCT entryId) FROM entry_tag WHERE tagId = ?", 1)
        query.bindLong(1, tagId)
        val signal = createCancellationSignal()
        return (CoroutinesRoom.execute(dao.__db, false, signal, TagQueryCallable(dao, query, 3)) as Number).toInt()
    }

    /** Stores the given order of tag ids as their sortOrder 0, 1, 2 ... in one transaction. */
    suspend fun saveTagOrder(tagIds: List<Long>) {
        val dao = holder.tagDao() as TagDao_Impl
        dao.__db.withTransaction {
            tagIds.forEachIndexed { index, id ->
                val stmt = dao.sortOrderStatement.acquire()
                stmt.bindLong(1, index.toLong())
                stmt.bindLong(2, id)
                try {
                    stmt.executeUpdateDelete()
                } finally {
                    dao.sortOrderStatement.release(stmt)
                }
            }
        }
    }

    /** Deletes a category together with its tags. */
    suspend fun deleteCategory(categoryId: String) {
        val tags = holder.tagDao() as TagDao_Impl
        val categories = holder.categoryDao() as TagCategoryDao_Impl
        tags.__db.withTransaction {
            app.database.dao.ClearCategoryTransaction(tags, categoryId).invoke()
            val stmt = categories.deleteByKeyStatement.acquire()
            stmt.bindString(1, categoryId)
            try {
                stmt.executeUpdateDelete()
            } finally {
                categories.deleteByKeyStatement.release(stmt)
            }
        }
    }

    /** The category's label, or its id when it has none (built-in) or is unknown. */
    suspend fun categoryLabel(categoryId: String): String =
        holder.categoryDao().getAll().firstOrNull { it.id == categoryId }?.label ?: categoryId
}
