/*
 * Moves the rows of the legacy plaintext database "mood_cairns.db" into the encrypted mood.db (and
 * its prompt windows into schedule.db), then deletes the legacy file. Run by PinLockManager's
 * MigrationLambda after unlock, while the state is LockPending; a throw ends in LockFailed.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torrolin.elratro.data.db.ScheduleDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DatabaseMigrator(
    val context: Context,
    private val scheduleDb: ScheduleDatabase,
    private val moodHolder: MoodDatabaseProvider,
) {
    suspend fun migrate() = withContext(Dispatchers.IO) {
        val legacyFile = context.getDatabasePath("mood_cairns.db")
        if (!legacyFile.exists()) return@withContext
        val legacy = SQLiteDatabase.openDatabase(legacyFile.path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            val mood = moodHolder.getDatabase().openHelper.writableDatabase
            // Parents before children, so the foreign keys of entry_value and entry_tag hold.
            copyTables(legacy, mood, listOf("scale", "entry", "entry_value", "tag", "entry_tag"))
            copyTables(legacy, scheduleDb.openHelper.writableDatabase, listOf("prompt_window"))
        } finally {
            legacy.close()
        }
        context.deleteDatabase("mood_cairns.db")
    }

    /** Copies each table's rows, only the columns both sides have; rows already present are kept. */
    private fun copyTables(from: SQLiteDatabase, to: SupportSQLiteDatabase, tables: List<String>) {
        to.beginTransaction()
        try {
            for (table in tables) {
                val target = columns(to, table)
                if (target.isEmpty()) continue
                val exists = from.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(table))
                    .use { it.moveToFirst() }
                if (!exists) continue
                from.rawQuery("SELECT * FROM `$table`", null).use { cursor ->
                    val shared = cursor.columnNames.filter { it in target }
                    while (cursor.moveToNext()) {
                        val values = ContentValues()
                        for (name in shared) {
                            val i = cursor.getColumnIndexOrThrow(name)
                            when (cursor.getType(i)) {
                                android.database.Cursor.FIELD_TYPE_INTEGER -> values.put(name, cursor.getLong(i))
                                android.database.Cursor.FIELD_TYPE_FLOAT -> values.put(name, cursor.getDouble(i))
                                android.database.Cursor.FIELD_TYPE_BLOB -> values.put(name, cursor.getBlob(i))
                                android.database.Cursor.FIELD_TYPE_NULL -> values.putNull(name)
                                else -> values.put(name, cursor.getString(i))
                            }
                        }
                        to.insert(table, SQLiteDatabase.CONFLICT_IGNORE, values)
                    }
                }
            }
            to.setTransactionSuccessful()
        } finally {
            to.endTransaction()
        }
    }

    private fun columns(db: SupportSQLiteDatabase, table: String): Set<String> =
        db.query("PRAGMA table_info(`$table`)").use { c ->
            val names = mutableSetOf<String>()
            val nameIndex = c.getColumnIndexOrThrow("name")
            while (c.moveToNext()) names.add(c.getString(nameIndex))
            names
        }
}
