/*
 * Binds prompt windows or entries into Room's insert statements, choosing both the SQL and the
 * binding layout by the kind given at construction. Room calls createQuery for the statement text
 * and then bind for each entity, so the placeholders in each query must line up with the indices
 * bound below.
 */
package app.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.model.HistoryEntry as EntryRecord
import app.model.PromptWindow

// Insert adapter shared by several DAOs: kind 0 and 1 insert prompt windows
// (aborting or ignoring on conflict), any other kind inserts entries.
class `EntityInserter`(
    database: RoomDatabase,
    private val owner: Any,
    private val kind: Int,
) : EntityInsertionAdapter<Any>(database) {
    /**
     * Each id placeholder goes through nullif, so an id of 0 is stored as NULL and SQLite assigns
     * a new rowid, while an id of 5 is kept as 5.
     */
    public override fun createQuery(): String =
        when (kind) {
            0 -> "INSERT OR ABORT INTO `prompt_window` (`id`,`label`,`slot`,`startTime`,`endTime`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?)"
            1 -> "INSERT OR IGNORE INTO `prompt_window` (`id`,`label`,`slot`,`startTime`,`endTime`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?)"
            else -> "INSERT OR ABORT INTO `entry` (`id`,`recordedAt`,`slot`,`promptWindowId`,`note`) VALUES (nullif(?, 0),?,?,?,?)"
        }

    /**
     * The entity is cast by kind, so passing an entry to a kind 0 or 1 inserter, or a prompt
     * window to any other kind, throws ClassCastException.
     */
    public override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0, 1 -> {
                entity as PromptWindow
                statement.bindLong(1, entity.windowId)
                statement.bindString(2, entity.label)
                // The converters come from the owning DAO, so kinds 0 and 1 require owner to be a
                // PromptDaoImpl; any other owner fails this cast when a row is bound.
                val converters = (owner as PromptDaoImpl).converters
                // Slot is stored by its enum constant name, and a null slot becomes SQL NULL.
                val _tmp: String? = entity.slot?.name
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmp)
                }
                val _tmp_1: String? = converters.localTimeToString(entity.startTime)
                if (_tmp_1 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, _tmp_1)
                }
                val _tmp_2: String? = converters.localTimeToString(entity.endTime)
                if (_tmp_2 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmp_2)
                }
                // Enabled is stored as an integer: true binds 1 and false binds 0.
                val _tmp_3: Int = if (entity.enabled) 1 else 0
                statement.bindLong(6, _tmp_3.toLong())
            }
            else -> {
                entity as EntryRecord
                statement.bindLong(1, entity.entryId)
                // RecordedAt is stored as epoch milliseconds, and a null timestamp becomes SQL
                // NULL.
                val _tmp: Long? = entity.recordedAt?.toEpochMilli()
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmp)
                }
                val _tmp_1: String? = entity.slot?.name
                if (_tmp_1 == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmp_1)
                }
                // A null promptWindowId binds NULL, so an entry need not reference a prompt
                // window.
                val _tmpPromptWindowId: Long? = entity.promptWindowId
                if (_tmpPromptWindowId == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpPromptWindowId)
                }
                val _tmpNote: String? = entity.note
                if (_tmpNote == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpNote)
                }
            }
        }
    }
}
