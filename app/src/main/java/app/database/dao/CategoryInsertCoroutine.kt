package app.database.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import app.database.entity.TagCategoryRecord

/** Transaction block that stores a new category after the last one in the sort order. */
class CategoryInsertCoroutine(
  private val dao: TagCategoryDao_Impl,
  private val category: TagCategoryRecord,
) : suspend () -> Unit {
  override suspend fun invoke() {
    val _statement = RoomSQLiteQuery.acquire("SELECT COALESCE(MAX(sortOrder), -1) FROM tag_category", 0)
    val _cursor = query(dao.__db, _statement, false, null)
    val _next = try {
      if (_cursor.moveToFirst()) _cursor.getInt(0) + 1 else 0
    } finally {
      _cursor.close()
      _statement.release()
    }
    dao.categoryInserter.insert(category.copy(sortOrder = _next))
  }
}
