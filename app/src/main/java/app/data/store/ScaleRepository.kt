/*
 * Computes the sortOrder for a new scale as one past the current maximum, using a one-shot
 * suspending Room query.
 */
package app.data.store

import app.database.MoodDatabaseProvider
import app.database.dao.ScaleDao_Impl
import app.database.dao.ScaleQueryCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.model.Scale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ScaleRepository(
    val holder: MoodDatabaseProvider,
) {
    suspend fun nextScaleSortOrder(): Int {
        val dao = holder.scaleDao() as ScaleDao_Impl
        // COALESCE turns an empty table's NULL into -1, so the first scale gets 0; with a maximum
        // of 4 the next is 5.
        val query = RoomSQLiteQuery.acquire("SELECT COALESCE(MAX(sortOrder), -1) FROM scale", 0)
        val signal = createCancellationSignal()
        val maxSortOrder = CoroutinesRoom.execute(dao.__db, false, signal, ScaleQueryCallable(dao, query, 3))
        return (maxSortOrder as Number).toInt() + 1
    }

    suspend fun countEntriesForScale(scaleId: Long): Int {
        val dao = holder.scaleDao() as ScaleDao_Impl
        // DISTINCT counts an entry once even if it holds several values for this scale.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(DISTINCT entryId) FROM entry_value WHERE scaleId = ?", 1)
        query.bindLong(1, scaleId)
        val signal = createCancellationSignal()
        return CoroutinesRoom.execute(dao.__db, false, signal, ScaleQueryCallable(dao, query, 2)) as Int
    }

    /** All scales, archived ones included, re-emitted on each change; the DAO is reached on collect. */
    fun observeAll(): Flow<List<Scale>> = flow { emitAll(holder.scaleDao().allScales()) }
}
