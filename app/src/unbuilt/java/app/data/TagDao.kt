package app.data

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.data.dao.TagDao_Impl
import app.data.dao.TagQueryCallable
import app.data.dao.TagWriteCallable
import app.db.schema.DatabaseProvider
import app.model.Tag
import app.model.TagCategory

/** Tag reads and writes through the Room tag DAO. */
class TagDao(
    val holder: DatabaseProvider,
) {
  // The query yields -1 for an empty category, so the first tag gets 0.
  suspend fun nextTagSortOrder(category: TagCategory): Int {
    val _dao = holder.tagDao() as TagDao_Impl
    val _sql: String = "SELECT COALESCE(MAX(sortOrder), -1) FROM tag WHERE category = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The category is bound by its enum name. For example, with sortOrder 2 as the highest in that
    // category, this returns 3.
    _statement.bindString(_argIndex, category.name)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    val _result: Any? = CoroutinesRoom.execute(_dao.database, false, _cancellationSignal, TagQueryCallable(_dao, _statement, 2))
    return (_result as Number).toInt() + 1
  }

  // Id 0 marks a tag that has not been stored yet; any other id updates the stored one.
  suspend fun updateTagValues(
    tag: Tag,
  ) {
    // The 0 and 1 passed to TagWriteCallable select its two write modes, so they must stay paired
    // with this id check.
    if (tag.id == 0L) {
      val _dao = holder.tagDao() as TagDao_Impl
      CoroutinesRoom.execute(_dao.database, true, TagWriteCallable(_dao, tag, 0))
    } else {
      val _dao = holder.tagDao() as TagDao_Impl
      CoroutinesRoom.execute(_dao.database, true, TagWriteCallable(_dao, tag, 1))
    }
  }
}
