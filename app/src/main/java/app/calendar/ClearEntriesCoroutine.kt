package app.calendar

import androidx.room.CoroutinesRoom
import app.database.dao.UpdateCallable as ClearEntriesCallable
import app.database.dao.EntryDao_Impl as EntryDao

/**
 * Deletes the entry whose id is [entryId] through Room inside a transaction.
 */
class ClearEntriesCoroutine(
    val viewModel: CalendarViewModel,
    val entryId: Long,
) {

    suspend fun run() {
        val dao =  viewModel.entries.holder.entryDao() as EntryDao
       // The true argument makes Room run the callable inside a database transaction.
       // Kind 1 deletes the entry row; its values and tag links go with it (ON DELETE CASCADE).
       CoroutinesRoom.execute(dao.__db, true,  ClearEntriesCallable(dao, entryId, 1))
    }
}
