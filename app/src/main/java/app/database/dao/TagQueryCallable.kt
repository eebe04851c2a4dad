package app.database.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.model.Tag
import java.util.concurrent.Callable

/**
 * Reads tags: kind 3 gives the int in column 0 of the first row (0 when there is none), any other
 * kind the list of tag rows. The list kinds back a flow and keep their query until finalize.
 */
class TagQueryCallable(
  private val dao: TagDao_Impl,
  private val query: RoomSQLiteQuery,
  private val kind: Int,
) : Callable<Any?> {
  override fun call(): Any? {
    val _cursor = query(dao.__db, query, false, null)
    try {
      if (kind == 3) return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
      val _id = getColumnIndexOrThrow(_cursor, "id")
      val _name = getColumnIndexOrThrow(_cursor, "name")
      val _category = getColumnIndexOrThrow(_cursor, "category")
      val _sortOrder = getColumnIndexOrThrow(_cursor, "sortOrder")
      val _columnIndex = getColumnIndexOrThrow(_cursor, "columnIndex")
      val _result = ArrayList<Tag>(_cursor.count)
      while (_cursor.moveToNext()) {
        _result.add(Tag(_cursor.getLong(_id), _cursor.getString(_name), _cursor.getString(_category),
            _cursor.getInt(_sortOrder), _cursor.getInt(_columnIndex)))
      }
      return _result
    } finally {
      _cursor.close()
      if (kind == 3) query.release()
    }
  }

  protected fun finalize() {
    if (kind != 3) query.release()
  }
}
