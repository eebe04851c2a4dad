package app.backup

import androidx.room.withTransaction
import app.data.dao.WindowDao
import com.torrolin.elratro.data.db.ScheduleDatabase

/**
 * Replaces the contents of [db] with the prompt windows of [parsed].
 *
 * @param db target schedule database.
 * @param parsed the backup to restore.
 */
internal suspend fun scheduleSync(db: ScheduleDatabase, parsed: ParsedBackup) {
    // Emptied first, so only the backup's windows remain; one transaction, so a failed insert
    // rolls back to the old windows.
    db.withTransaction {
        db.clearAllTables()
        val windowDao: WindowDao = db.windowDao()
        parsed.windows.forEach { windowDao.insert(it) }
    }
}
