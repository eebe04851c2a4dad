/*
 * Describes the schedule database for Room at schema version 1, which holds the single table
 * prompt_window. createAllTables creates it and records the identity hash, dropAllTables removes
 * it and notifies callbacks, and onValidateSchema compares the expected layout with the table
 * found on disk. onOpen sets up the ScheduleDatabase_Impl held in database, starts its
 * invalidation tracker and then forwards the database to the registered callbacks.
 */
package app.db.schema

import androidx.room.RoomOpenHelper
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torrolin.elratro.data.db.ScheduleDatabase_Impl

/**
 * Schema callback for the schedule database.
 */
class ScheduleDatabaseSchema(val database: ScheduleDatabase_Impl) : RoomOpenHelper.Delegate(1) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // slot, startTime and endTime are stored as NOT NULL text, and enabled is a NOT NULL
        // integer. The table has no index and no foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `prompt_window` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `slot` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `enabled` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // As in the mood schema, the row with id 42 is replaced rather than duplicated; this
        // database stores its own hash value.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4890025743104f13e8ebf24e9eb6c1a1')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `prompt_window`")
        val callbackDb = db
        val callbacks = ScheduleDatabase_Impl.getCallbacks(database)
        if (callbacks != null) {
            for (callback in callbacks) {
                callback.onDestructiveMigration(callbackDb)
            }
        }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        val callbackDb = db
        val callbacks = ScheduleDatabase_Impl.getCallbacks(database)
        if (callbacks != null) {
            for (callback in callbacks) {
                callback.onCreate(callbackDb)
            }
        }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        ScheduleDatabase_Impl.setupDatabase(database, db)
        database.internalInitInvalidationTracker(db)
        val callbackDb = db
        val callbacks = ScheduleDatabase_Impl.getCallbacks(database)
        if (callbacks != null) {
            for (callback in callbacks) {
                callback.onOpen(callbackDb)
            }
        }
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
    }

    /**
     * Only prompt_window is checked. A mismatch returns an invalid result carrying the expected
     * and found descriptions; otherwise the result is valid.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsPromptWindow = HashMap<String, TableInfo.Column>(6)
        // id is the only key column, at position 1. Every column here is NOT NULL and has no
        // default.
        _columnsPromptWindow.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromptWindow.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromptWindow.put("slot", TableInfo.Column("slot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromptWindow.put("startTime", TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromptWindow.put("endTime", TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromptWindow.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPromptWindow = HashSet<TableInfo.ForeignKey>(0)
        // Both sets are empty, so adding an index or foreign key to the table without listing it
        // here makes validation fail.
        val _indicesPromptWindow = HashSet<TableInfo.Index>(0)
        val _infoPromptWindow = TableInfo("prompt_window", _columnsPromptWindow, _foreignKeysPromptWindow, _indicesPromptWindow)
        val _existingPromptWindow = TableInfo.read(db, "prompt_window")
        if (!_infoPromptWindow.equals(_existingPromptWindow)) {
            return RoomOpenHelper.ValidationResult(false, "prompt_window(com.torrolin.elratro.data.entity.PromptWindow).\n Expected:\n" + _infoPromptWindow + "\n Found:\n" + _existingPromptWindow)
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
