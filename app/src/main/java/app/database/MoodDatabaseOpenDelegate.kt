/*
 * Manages the mood database file for Room's open helper. It creates six tables with their indexes,
 * drops them for a destructive migration, prepares each newly opened connection, and checks the
 * schema on disk against the expected one. For a fresh file, Room runs createAllTables and then
 * onCreate. Every open goes through onOpen, and a migration runs onPreMigrate first and then
 * onValidateSchema. The only shared state is the database object passed in, whose callback list
 * and connection are reached through MoodDatabase_Impl's static helpers. The SQL in
 * createAllTables and the TableInfo built in onValidateSchema must describe the same tables, or a
 * freshly created file would fail validation.
 */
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
import com.torrolin.elratro.data.db.MoodDatabase_Impl

/**
 * Passes 6 as the schema version, which Room compares with the version stored in the file to
 * decide whether migrations must run.
 */
public class MoodDatabaseOpenDelegate(
  public val database: MoodDatabase_Impl,
) : RoomOpenHelper.Delegate(6) {
  /**
   * Every statement uses IF NOT EXISTS, so running it against a file that already has these tables
   * and indexes leaves them unchanged.
   */
  public override fun createAllTables(connection: SupportSQLiteDatabase) {
    // inverted carries DEFAULT 0 so that inserts which omit it still satisfy NOT NULL.
    // defaultValue is the only nullable column in this table.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `scale` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `minValue` INTEGER NOT NULL, `maxValue` INTEGER NOT NULL, `step` REAL NOT NULL, `colorArgb` INTEGER NOT NULL, `isBuiltIn` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `inverted` INTEGER NOT NULL DEFAULT 0, `defaultValue` REAL)")
    // The unique index makes a second scale with the same name fail with a constraint error unless
    // the insert names a conflict strategy.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_scale_name` ON `scale` (`name`)")
    // promptWindowId is a plain nullable integer with no foreign key, so nothing in this schema
    // ties it to the prompt_window table, which belongs to ScheduleDatabase_Impl.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordedAt` INTEGER NOT NULL, `slot` TEXT NOT NULL, `promptWindowId` INTEGER, `note` TEXT)")
    // Both entry indexes are non-unique, so many entries may share a recordedAt time or a prompt
    // window.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_recordedAt` ON `entry` (`recordedAt`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_promptWindowId` ON `entry` (`promptWindowId`)")
    // The composite primary key allows at most one value per scale for each entry. Deleting an
    // entry cascades to its values, while RESTRICT blocks deleting a scale that still has values.
    // Both actions take effect only because onOpen enables foreign keys.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `entry_value` (`entryId` INTEGER NOT NULL, `scaleId` INTEGER NOT NULL, `value` REAL NOT NULL, PRIMARY KEY(`entryId`, `scaleId`), FOREIGN KEY(`entryId`) REFERENCES `entry`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`scaleId`) REFERENCES `scale`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
    // The primary key leads with entryId, so lookups by scale, including the RESTRICT check when a
    // scale is deleted, rely on this separate index.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_value_scaleId` ON `entry_value` (`scaleId`)")
    // columnIndex defaults to 0 so that rows inserted without it stay valid under NOT NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `columnIndex` INTEGER NOT NULL DEFAULT 0)")
    // Uniqueness covers the pair, so the same tag name may appear once in each category but not
    // twice in one category.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tag_name_category` ON `tag` (`name`, `category`)")
    // Unlike entry_value, both foreign keys cascade, so deleting a tag silently removes its links
    // to every entry.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `entry_tag` (`entryId` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, PRIMARY KEY(`entryId`, `tagId`), FOREIGN KEY(`entryId`) REFERENCES `entry`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tagId`) REFERENCES `tag`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_tag_tagId` ON `entry_tag` (`tagId`)")
    // tag.category is not declared as a foreign key to this table, so a tag can name a category
    // that has no row here.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `tag_category` (`id` TEXT NOT NULL, `label` TEXT, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    // Room keeps the schema identity hash in a single row with a fixed id and compares it on later
    // opens. INSERT OR REPLACE keeps that row single even if this runs again.
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b394221e9931e78bde2404120f4584e')")
  }

  /**
   * Drops only the six app tables and leaves room_master_table in place, then notifies callbacks.
   * In a destructive migration Room follows this with createAllTables, which rewrites the hash
   * row.
   */
  public override fun dropAllTables(connection: SupportSQLiteDatabase) {
    connection.execSQL("DROP TABLE IF EXISTS `scale`")
    connection.execSQL("DROP TABLE IF EXISTS `entry`")
    connection.execSQL("DROP TABLE IF EXISTS `entry_value`")
    connection.execSQL("DROP TABLE IF EXISTS `tag`")
    connection.execSQL("DROP TABLE IF EXISTS `entry_tag`")
    connection.execSQL("DROP TABLE IF EXISTS `tag_category`")
    // Invoke all registered onDestructiveMigration callbacks
    val _callbacks = MoodDatabase_Impl.getCallbacks(database)
    // A null callback list means none were registered, and the loop is then skipped.
    if (_callbacks != null) {
      for (_callback in _callbacks) {
        _callback.onDestructiveMigration(connection)
      }
    }
  }

  /**
   * Runs only for a newly created file, after createAllTables. It creates nothing itself and only
   * forwards the event to registered callbacks.
   */
  public override fun onCreate(connection: SupportSQLiteDatabase) {
    // Invoke all registered onCreate callbacks
    val _callbacks = MoodDatabase_Impl.getCallbacks(database)
    if (_callbacks != null) {
      for (_callback in _callbacks) {
        _callback.onCreate(connection)
      }
    }
  }

  /**
   * The order matters. The connection is stored first so later steps and callbacks can reach it,
   * then foreign keys are enabled, then the invalidation tracker starts, and only then do user
   * callbacks run.
   */
  public override fun onOpen(connection: SupportSQLiteDatabase) {
    MoodDatabase_Impl.setConnection(database, connection)
    connection.execSQL("PRAGMA foreign_keys = ON")
    // Starts tracking writes to these tables so that observed queries can be rerun when data
    // changes.
    MoodDatabase_Impl.initInvalidationTracker(database, connection)
    // Invoke all registered onOpen callbacks
    val _callbacks = MoodDatabase_Impl.getCallbacks(database)
    if (_callbacks != null) {
      for (_callback in _callbacks) {
        _callback.onOpen(connection)
      }
    }
  }

  public override fun onPreMigrate(connection: SupportSQLiteDatabase) {
    // Removes full-text-search sync triggers so that migration steps can alter tables without
    // those triggers firing.
    dropFtsSyncTriggers(connection)
  }

  public override fun onPostMigrate(connection: SupportSQLiteDatabase) {
  }

  /**
   * Builds the expected TableInfo for each table, reads the live one from the connection, and
   * compares them one table at a time. It returns on the first mismatch with a message holding
   * both descriptions, and reports valid only when all six tables match. Any column, key or index
   * added in createAllTables must appear here with the same type, nullability, primary-key
   * position and default.
   */
  public override fun onValidateSchema(connection: SupportSQLiteDatabase): ValidationResult {
    // The initial capacity equals this table's column count of 11. It only sizes the map and does
    // not affect the comparison.
    val _columnsScale: MutableMap<String, TableInfo.Column> = HashMap(11)
    // primaryKeyPosition 1 marks id as the first and only key column. Every other column uses 0,
    // meaning it is not part of the key.
    _columnsScale.put("id", Column(
      name = "id",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("name", Column(
      name = "name",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("minValue", Column(
      name = "minValue",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("maxValue", Column(
      name = "maxValue",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("step", Column(
      name = "step",
      type = "REAL",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("colorArgb", Column(
      name = "colorArgb",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("isBuiltIn", Column(
      name = "isBuiltIn",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("archived", Column(
      name = "archived",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsScale.put("sortOrder", Column(
      name = "sortOrder",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // The default is compared as the text "0" to match DEFAULT 0 in createAllTables. Removing the
    // default on either side makes validation fail.
    _columnsScale.put("inverted", Column(
      name = "inverted",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // notNull = false matches the nullable REAL column. It is the only column in scale that may
    // hold null.
    _columnsScale.put("defaultValue", Column(
      name = "defaultValue",
      type = "REAL",
      notNull = false,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // scale declares no outgoing foreign keys. It is only referenced, by entry_value.
    val _foreignKeysScale: MutableSet<ForeignKey> = HashSet(0)
    val _indicesScale: MutableSet<Index> = HashSet(1)
    // Columns are listed ASC because the CREATE INDEX statement gives no ordering keyword.
    _indicesScale.add(Index(
      name = "index_scale_name",
      unique = true,
      columns = listOf("name"),
      orders = listOf("ASC")
    ))
    val _infoScale: TableInfo = TableInfo(
      name = "scale",
      columns = _columnsScale,
      foreignKeys = _foreignKeysScale,
      indices = _indicesScale
    )
    // Reads the table's actual columns, foreign keys and indexes from the open connection.
    val _existingScale: TableInfo = read(connection, "scale")
    // Columns are keyed by name, so their order does not matter, but any difference in type,
    // nullability, key position, default, foreign key or index causes a mismatch.
    if (!_infoScale.equals(_existingScale)) {
      // The message names the table and its entity class, followed by the expected and the found
      // description on separate lines.
      return ValidationResult(
        isValid = false,
        expectedFoundMsg = """
              |scale(com.torrolin.elratro.data.entity.Scale).
              | Expected:
              |""".trimMargin() + _infoScale + """
              |
              | Found:
              |""".trimMargin() + _existingScale)
    }
    val _columnsEntry: MutableMap<String, TableInfo.Column> = HashMap(5)
    _columnsEntry.put("id", Column(
      name = "id",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsEntry.put("recordedAt", Column(
      name = "recordedAt",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsEntry.put("slot", Column(
      name = "slot",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // Nullable, and left without a foreign key, to match the entry table definition.
    _columnsEntry.put("promptWindowId", Column(
      name = "promptWindowId",
      type = "INTEGER",
      notNull = false,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsEntry.put("note", Column(
      name = "note",
      type = "TEXT",
      notNull = false,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysEntry: MutableSet<ForeignKey> = HashSet(0)
    val _indicesEntry: MutableSet<Index> = HashSet(2)
    _indicesEntry.add(Index(
      name = "index_entry_recordedAt",
      unique = false,
      columns = listOf("recordedAt"),
      orders = listOf("ASC")
    ))
    _indicesEntry.add(Index(
      name = "index_entry_promptWindowId",
      unique = false,
      columns = listOf("promptWindowId"),
      orders = listOf("ASC")
    ))
    val _infoEntry: TableInfo = TableInfo(
      name = "entry",
      columns = _columnsEntry,
      foreignKeys = _foreignKeysEntry,
      indices = _indicesEntry
    )
    val _existingEntry: TableInfo = read(connection, "entry")
    if (!_infoEntry.equals(_existingEntry)) {
      return ValidationResult(
        isValid = false,
        expectedFoundMsg = """
              |entry(com.torrolin.elratro.data.entity.Entry).
              | Expected:
              |""".trimMargin() + _infoEntry + """
              |
              | Found:
              |""".trimMargin() + _existingEntry)
    }
    // Key positions 1 and 2 follow the order of PRIMARY KEY(entryId, scaleId). Swapping them would
    // fail validation even though the same two columns are involved.
    val _columnsEntryValue: MutableMap<String, TableInfo.Column> = HashMap(3)
    _columnsEntryValue.put("entryId", Column(
      name = "entryId",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsEntryValue.put("scaleId", Column(
      name = "scaleId",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 2,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsEntryValue.put("value", Column(
      name = "value",
      type = "REAL",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysEntryValue: MutableSet<ForeignKey> = HashSet(2)
    // The action strings must match SQLite's own spelling, for example "CASCADE" and "NO ACTION",
    // because they are compared as text.
    _foreignKeysEntryValue.add(ForeignKey(
      referenceTable = "entry",
      onDelete = "CASCADE",
      onUpdate = "NO ACTION",
      columnNames = listOf("entryId"),
      referenceColumnNames = listOf("id")
    ))
    // RESTRICT here mirrors the schema rule that a scale with recorded values cannot be deleted.
    _foreignKeysEntryValue.add(ForeignKey(
      referenceTable = "scale",
      onDelete = "RESTRICT",
      onUpdate = "NO ACTION",
      columnNames = listOf("scaleId"),
      referenceColumnNames = listOf("id")
    ))
    val _indicesEntryValue: MutableSet<Index> = HashSet(1)
    _indicesEntryValue.add(Index(
      name = "index_entry_value_scaleId",
      unique = false,
      columns = listOf("scaleId"),
      orders = listOf("ASC")
    ))
    val _infoEntryValue: TableInfo = TableInfo(
      name = "entry_value",
      columns = _columnsEntryValue,
      foreignKeys = _foreignKeysEntryValue,
      indices = _indicesEntryValue
    )
    val _existingEntryValue: TableInfo = read(connection, "entry_value")
    if (!_infoEntryValue.equals(_existingEntryValue)) {
      return ValidationResult(
        isValid = false,
        expectedFoundMsg = """
              |entry_value(com.torrolin.elratro.data.entity.EntryValue).
              | Expected:
              |""".trimMargin() + _infoEntryValue + """
              |
              | Found:
              |""".trimMargin() + _existingEntryValue)
    }
    val _columnsTag: MutableMap<String, TableInfo.Column> = HashMap(5)
    _columnsTag.put("id", Column(
      name = "id",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsTag.put("name", Column(
      name = "name",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsTag.put("category", Column(
      name = "category",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsTag.put("sortOrder", Column(
      name = "sortOrder",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    // As with inverted on scale, the "0" here must match DEFAULT 0 in the tag table definition.
    _columnsTag.put("columnIndex", Column(
      name = "columnIndex",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysTag: MutableSet<ForeignKey> = HashSet(0)
    val _indicesTag: MutableSet<Index> = HashSet(1)
    // A composite index needs one order entry per column, so two columns give two ASC values.
    _indicesTag.add(Index(
      name = "index_tag_name_category",
      unique = true,
      columns = listOf("name", "category"),
      orders = listOf("ASC", "ASC")
    ))
    val _infoTag: TableInfo = TableInfo(
      name = "tag",
      columns = _columnsTag,
      foreignKeys = _foreignKeysTag,
      indices = _indicesTag
    )
    val _existingTag: TableInfo = read(connection, "tag")
    if (!_infoTag.equals(_existingTag)) {
      return ValidationResult(
        isValid = false,
        expectedFoundMsg = """
              |tag(com.torrolin.elratro.data.entity.Tag).
              | Expected:
              |""".trimMargin() + _infoTag + """
              |
              | Found:
              |""".trimMargin() + _existingTag)
    }
    // Both columns form the key, in positions 1 and 2, so each tag can be linked to a given entry
    // only once.
    val _columnsEntryTag: MutableMap<String, TableInfo.Column> = HashMap(2)
    _columnsEntryTag.put("entryId", Column(
      name = "entryId",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsEntryTag.put("tagId", Column(
      name = "tagId",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 2,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysEntryTag: MutableSet<ForeignKey> = HashSet(2)
    _foreignKeysEntryTag.add(ForeignKey(
      referenceTable = "entry",
      onDelete = "CASCADE",
      onUpdate = "NO ACTION",
      columnNames = listOf("entryId"),
      referenceColumnNames = listOf("id")
    ))
    // CASCADE here mirrors the createAllTables rule that deleting a tag removes its links to
    // entries.
    _foreignKeysEntryTag.add(ForeignKey(
      referenceTable = "tag",
      onDelete = "CASCADE",
      onUpdate = "NO ACTION",
      columnNames = listOf("tagId"),
      referenceColumnNames = listOf("id")
    ))
    val _indicesEntryTag: MutableSet<Index> = HashSet(1)
    _indicesEntryTag.add(Index(
      name = "index_entry_tag_tagId",
      unique = false,
      columns = listOf("tagId"),
      orders = listOf("ASC")
    ))
    val _infoEntryTag: TableInfo = TableInfo(
      name = "entry_tag",
      columns = _columnsEntryTag,
      foreignKeys = _foreignKeysEntryTag,
      indices = _indicesEntryTag
    )
    val _existingEntryTag: TableInfo = read(connection, "entry_tag")
    if (!_infoEntryTag.equals(_existingEntryTag)) {
      return ValidationResult(
        isValid = false,
        expectedFoundMsg = """
              |entry_tag(com.torrolin.elratro.data.entity.EntryTag).
              | Expected:
              |""".trimMargin() + _infoEntryTag + """
              |
              | Found:
              |""".trimMargin() + _existingEntryTag)
    }
    val _columnsTagCategory: MutableMap<String, TableInfo.Column> = HashMap(3)
    // The primary key is a TEXT id, not an autoincrement integer, so callers must supply it and it
    // must be unique.
    _columnsTagCategory.put("id", Column(
      name = "id",
      type = "TEXT",
      notNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsTagCategory.put("label", Column(
      name = "label",
      type = "TEXT",
      notNull = false,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    _columnsTagCategory.put("sortOrder", Column(
      name = "sortOrder",
      type = "INTEGER",
      notNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY
    ))
    val _foreignKeysTagCategory: MutableSet<ForeignKey> = HashSet(0)
    // Both sets are empty because tag_category declares no foreign keys and no named indexes.
    val _indicesTagCategory: MutableSet<Index> = HashSet(0)
    val _infoTagCategory: TableInfo = TableInfo(
      name = "tag_category",
      columns = _columnsTagCategory,
      foreignKeys = _foreignKeysTagCategory,
      indices = _indicesTagCategory
    )
    val _existingTagCategory: TableInfo = read(connection, "tag_category")
    if (!_infoTagCategory.equals(_existingTagCategory)) {
      return ValidationResult(
        isValid = false,
        expectedFoundMsg = """
              |tag_category(com.torrolin.elratro.data.entity.TagCategory).
              | Expected:
              |""".trimMargin() + _infoTagCategory + """
              |
              | Found:
              |""".trimMargin() + _existingTagCategory)
    }
    // Reached only when all six tables matched their expected definitions.
    return ValidationResult(isValid = true, expectedFoundMsg = null)
  }
}
