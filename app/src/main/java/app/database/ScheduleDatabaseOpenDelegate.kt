package app.database

import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torrolin.elratro.data.db.ScheduleDatabase_Impl

/**
 * Passes 1 as the schema version stored in and compared against the file.
 */
public class ScheduleDatabaseOpenDelegate(
  public val database: ScheduleDatabase_Impl,
) : RoomOpenHelper.Delegate(1) {
  public override fun createAllTables(connection: SupportSQLiteDatabase) {
    // startTime and endTime are stored as TEXT. No constraint requires start to come before end,
    // and there is no unique index, so two windows may share a label or a slot.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `prompt_window` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `slot` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `enabled` INTEGER NOT NULL)")
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // Writes the identity hash row with a fixed id, and REPLACE keeps it a single row. Room checks
    // this hash on later opens.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4890025743104f13e8ebf24e9eb6c1a1')")
  }

  /**
   * Drops only prompt_window and keeps the hash row, then notifies the registered
   * destructive-migration callbacks.
   */
  public override fun dropAllTables(connection: SupportSQLiteDatabase) {
    connection.execSQL("DROP TABLE IF EXISTS `prompt_window`")
    // Invoke all registered onDestructiveMigration callbacks
    val _callbacks = ScheduleDatabase_Impl.getCallbacks(database)
    if (_callbacks != null) {
      for (_callback in _callbacks) {
        _callback.onDestructiveMigration(connection)
      }
    }
  }

  public override fun onCreate(connection: SupportSQLiteDatabase) {
    // Invoke all registered onCreate callbacks
    val _callbacks = ScheduleDatabase_Impl.getCallbacks(database)
    if (_callbacks != null) {
      for (_callback in _callbacks) {
        _callback.onCreate(connection)
      }
    }
  }

  /**
   * Stores the connection before starting invalidation tracking and before user callbacks, so
   * everything after it can use the connection.
   */
  public override fun onOpen(connection: SupportSQLiteDatabase) {
    ScheduleDatabase_Impl.setConnection(database, connection)
    ScheduleDatabase_Impl.initInvalidationTracker(database, connection)
    // Invoke all registered onOpen callbacks
    val _callbacks = ScheduleDatabase_Impl.getCallbacks(database)
    if (_callbacks != null) {
      for (_callback in _callbacks) {
        _callback.onOpen(connection)
      }
    }
  }

  public override fun onPreMigrate(connection: SupportSQLiteDatabase) {
    dropFtsSyncTriggers(connection)
  }

  public override fun onPostMigrate(connection: SupportSQLiteDatabase) {
  }

  /**
   * Checks the single prompt_window table. A mismatch in any of its six columns, or the appearance
   * of any key or index, makes it invalid.
   */
  public override fun onValidateSchema(connection: SupportSQLiteDatabase): ValidationResult {
    val _columnsPromptWindow: MutableMap<String, TableInfo.Column> = HashMap(6)
    _columnsPromptWindow.put("id", Column(
      name = "id",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsPromptWindow.put("label", Column(
      name = "label",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsPromptWindow.put("slot", Column(
      name = "slot",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsPromptWindow.put("startTime", Column(
      name = "startTime",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsPromptWindow.put("endTime", Column(
      name = "endTime",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsPromptWindow.put("enabled", Column(
      name = "enabled",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysPromptWindow: MutableSet<ForeignKey> = HashSet(0)
    val _indicesPromptWindow: MutableSet<Index> = HashSet(0)
    val _infoPromptWindow: TableInfo = TableInfo(
      name = "prompt_window",
      columns = _columnsPromptWindow,
      foreignKeys = _foreignKeysPromptWindow,
      indices = _indicesPromptWindow
    )
    val _existingPromptWindow: TableInfo = read(connection, "prompt_window")
    // On mismatch, returns the expected and found descriptions so the difference can be seen.
    if (!_infoPromptWindow.equals(_existingPromptWindow)) {
      return ValidationResult(
        isValid = false,
        expectedFoundMsg = """
              |prompt_window(com.torrolin.elratro.data.entity.PromptWindow).
              | Expected:
              |""".trimMargin() + _infoPromptWindow + """
              |
              | Found:
              |""".trimMargin() + _existingPromptWindow)
    }
    // Reached only when prompt_window matched exactly.
    return ValidationResult(isValid = true, expectedFoundMsg = null)
  }
}
