package app.calendar

import androidx.room.CoroutinesRoom
import app.data.dao.ClearEntriesCallable
import app.data.dao.EntryDao

/**
 * Runs the entry DAO's write for [date] through Room inside a transaction.
 */
class ClearEntriesCoroutine(
    val viewModel: CalendarViewModel,
    val date: Long,
) {

    suspend fun run() {
        val dao: EntryDao =  viewModel.entries.holder.get()
       // The true argument makes Room run the callable inside a database transaction.
       CoroutinesRoom.execute(dao.db, true,  ClearEntriesCallable(0, date, dao))
    }
}
