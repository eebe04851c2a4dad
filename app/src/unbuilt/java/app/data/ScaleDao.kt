/*
 * Runs two one-shot scale queries through the Room scale DAO: the number of distinct entries that
 * rate a scale, and the next free sort position. Each method builds its SQL statement, binds any
 * arguments, and runs it with CoroutinesRoom.execute and a cancellation signal, then casts the
 * callable's result.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.data.dao.GetScaleCallable
import app.data.dao.ScaleDao_Impl
import app.db.schema.DatabaseProvider

class ScaleDao(
    val holder: DatabaseProvider,
) {
  suspend fun countEntriesForScale(scaleId: Long): Int {
    val _dao = holder.scaleDao() as ScaleDao_Impl
    // DISTINCT counts an entry once even if it has several value rows for this scale.
    val _sql: String = "SELECT COUNT(DISTINCT entryId) FROM entry_value WHERE scaleId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, scaleId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(_dao.database, false, _cancellationSignal, GetScaleCallable(_dao, _statement, 1)) as Int
  }

  // The query yields -1 when there are no scales, so the first one gets 0.
  suspend fun nextSortOrder(): Int {
    val _dao = holder.scaleDao() as ScaleDao_Impl
    val _sql: String = "SELECT COALESCE(MAX(sortOrder), -1) FROM scale"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    val _result: Any? = CoroutinesRoom.execute(_dao.database, false, _cancellationSignal,
        GetScaleCallable(_dao, _statement, 2))
    // With a current maximum sortOrder of 4, this returns 5.
    return (_result as Number).toInt() + 1
  }
}
