/*
 * Plain row reads and writes for the DAO implementations: runs one bound query on the DAO's database
 * and maps every row, or one write inside a transaction.
 */
package app.database.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

internal fun <T> readRows(db: RoomDatabase, sql: String, args: List<Any>, read: (Cursor) -> T): List<T> {
  val _statement = RoomSQLiteQuery.acquire(sql, args.size)
  args.forEachIndexed { i, arg ->
    when (arg) {
      is Long -> _statement.bindLong(i + 1, arg)
      is Int -> _statement.bindLong(i + 1, arg.toLong())
      else -> _statement.bindString(i + 1, arg.toString())
    }
  }
  val _cursor = query(db, _statement, false, null)
  try {
    val _result = ArrayList<T>(_cursor.count)
    while (_cursor.moveToNext()) _result.add(read(_cursor))
    return _result
  } finally {
    _cursor.close()
    _statement.release()
  }
}

internal fun execWrite(db: RoomDatabase, sql: String, vararg args: Any?) = inTransaction(db) {
  db.openHelper.writableDatabase.execSQL(sql, args)
}

/** Runs one write in a Room transaction, so that the invalidation tracker hears of it. */
internal fun <T> inTransaction(db: RoomDatabase, write: () -> T): T = db.runInTransaction(Callable(write))

/** One row of per-tag usage: tag id and the number of entries carrying it. */
data class TagUsageRow(val tagId: Long, val entryCount: Int)
