/*
 * Turns each tag_category row into a TagCategoryRecord, keeping a NULL label as null, and uses
 * kind to decide when the shared query is released.
 */
package app.database.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.database.entity.TagCategoryRecord
import java.util.concurrent.Callable

/** Reads tag_category rows; kind 2 backs a flow, so its query is kept until finalize. */
class TagCategoryQueryCallable(
  private val dao: TagCategoryDao_Impl,
  private val query: RoomSQLiteQuery,
  private val kind: Int,
) : Callable<Any?> {
  override fun call(): Any? {
    val _cursor = query(dao.__db, query, false, null)
    try {
      val _id = getColumnIndexOrThrow(_cursor, "id")
      val _label = getColumnIndexOrThrow(_cursor, "label")
      val _sortOrder = getColumnIndexOrThrow(_cursor, "sortOrder")
      // Presized to the cursor's row count.
      val _result = ArrayList<TagCategoryRecord>(_cursor.count)
      while (_cursor.moveToNext()) {
        _result.add(TagCategoryRecord(_cursor.getString(_id),
            if (_cursor.isNull(_label)) null else _cursor.getString(_label), _cursor.getInt(_sortOrder)))
      }
      return _result
    } finally {
      _cursor.close()
      // The flow reruns call() with this same query after each tag_category change, so releasing a
      // kind-2 query here would break later runs.
      if (kind != 2) query.release()
    }
  }

  protected fun finalize() {
    if (kind == 2) query.release()
  }
}
