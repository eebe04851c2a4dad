/*
 * Defines the mood database's on-disk layout for Room at schema version 4, and checks a database
 * against it. createAllTables builds five tables with their indexes and records the identity hash
 * in room_master_table, and dropAllTables removes those five tables. onValidateSchema rebuilds the
 * expected TableInfo for each table and compares it with what TableInfo.read finds. The lifecycle
 * hooks pass the database to the callbacks registered on the MoodDatabase_Impl held in database,
 * and onOpen also turns on foreign key enforcement and starts the invalidation tracker. The DDL
 * strings and the expected TableInfo values describe the same schema, so a change to one must be
 * mirrored in the other or validation fails.
 */
package app.db.schema

import androidx.room.RoomOpenHelper
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torrolin.elratro.data.db.MoodDatabase_Impl

/**
 * Schema callback for the main mood database.
 */
class MoodDatabaseSchema(val database: MoodDatabase_Impl) : RoomOpenHelper.Delegate(4) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // scale stores each scale's range and step. inverted is the only column with a DDL default
        // (0), and defaultValue is the only nullable one; onValidateSchema expects both exactly as
        // written here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `scale` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `minValue` INTEGER NOT NULL, `maxValue` INTEGER NOT NULL, `step` REAL NOT NULL, `colorArgb` INTEGER NOT NULL, `isBuiltIn` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `inverted` INTEGER NOT NULL DEFAULT 0, `defaultValue` REAL)")
        // The unique index on name makes inserting a second scale with an existing name fail.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_scale_name` ON `scale` (`name`)")
        // promptWindowId and note are nullable. promptWindowId is indexed but, unlike the id
        // columns of entry_value and entry_tag, carries no foreign key in this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordedAt` INTEGER NOT NULL, `slot` TEXT NOT NULL, `promptWindowId` INTEGER, `note` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_recordedAt` ON `entry` (`recordedAt`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_promptWindowId` ON `entry` (`promptWindowId`)")
        // entry_value holds one value per (entry, scale) pair. Deleting an entry cascades to its
        // values, while RESTRICT blocks deleting a scale that any value still references. Both
        // rules act only while foreign_keys is on, which onOpen sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `entry_value` (`entryId` INTEGER NOT NULL, `scaleId` INTEGER NOT NULL, `value` REAL NOT NULL, PRIMARY KEY(`entryId`, `scaleId`), FOREIGN KEY(`entryId`) REFERENCES `entry`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`scaleId`) REFERENCES `scale`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // scaleId is the second column of the composite key, so the primary key index cannot serve
        // lookups by scaleId alone; this index covers those.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_value_scaleId` ON `entry_value` (`scaleId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL)")
        // Uniqueness covers the pair, so one name may repeat across categories but not within the
        // same category.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tag_name_category` ON `tag` (`name`, `category`)")
        // entry_tag links entries to tags. Deleting either the entry or the tag cascades and
        // removes the link rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `entry_tag` (`entryId` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, PRIMARY KEY(`entryId`, `tagId`), FOREIGN KEY(`entryId`) REFERENCES `entry`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tagId`) REFERENCES `tag`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_entry_tag_tagId` ON `entry_tag` (`tagId`)")
        // room_master_table keeps one row with the fixed id 42 holding the identity hash. INSERT
        // OR REPLACE overwrites that row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3aafb71c61beff2007e709d19fbb87eb')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Drops all five tables created above, but not room_master_table, then reports the
        // destructive migration to each registered callback.
        db.execSQL("DROP TABLE IF EXISTS `scale`")
        db.execSQL("DROP TABLE IF EXISTS `entry`")
        db.execSQL("DROP TABLE IF EXISTS `entry_value`")
        db.execSQL("DROP TABLE IF EXISTS `tag`")
        db.execSQL("DROP TABLE IF EXISTS `entry_tag`")
        val callbackDb = db
        // A null callback list skips notification.
        val callbacks = MoodDatabase_Impl.getCallbacks(database)
        if (callbacks != null) {
            for (callback in callbacks) {
                callback.onDestructiveMigration(callbackDb)
            }
        }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        val callbackDb = db
        val callbacks = MoodDatabase_Impl.getCallbacks(database)
        if (callbacks != null) {
            for (callback in callbacks) {
                callback.onCreate(callbackDb)
            }
        }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // The order is setupDatabase, then foreign keys on, then the invalidation tracker, then
        // callbacks, so callbacks receive a database with enforcement active and tracking set up.
        MoodDatabase_Impl.setupDatabase(database, db)
        // SQLite keeps foreign key enforcement off by default and sets it per connection, so it is
        // switched on at every open. Without it the CASCADE and RESTRICT rules of entry_value and
        // entry_tag are ignored.
        db.execSQL("PRAGMA foreign_keys = ON")
        database.internalInitInvalidationTracker(db)
        val callbackDb = db
        val callbacks = MoodDatabase_Impl.getCallbacks(database)
        if (callbacks != null) {
            for (callback in callbacks) {
                callback.onOpen(callbackDb)
            }
        }
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Room's FTS sync triggers are dropped before migrations run, although this schema
        // declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db)
    }

    /**
     * Checks the tables in the order scale, entry, entry_value, tag, entry_tag and returns at the
     * first mismatch. The message shows both the expected and the found TableInfo. Only when all
     * five match does it return a valid result.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsScale = HashMap<String, TableInfo.Column>(11)
        // The Column arguments are the name, type, not-null flag, primary key position (0 means
        // not in the key), default value as SQL text, and origin. id sits at key position 1.
        _columnsScale.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("minValue", TableInfo.Column("minValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("maxValue", TableInfo.Column("maxValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("step", TableInfo.Column("step", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("colorArgb", TableInfo.Column("colorArgb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("isBuiltIn", TableInfo.Column("isBuiltIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected default "0" must match DEFAULT 0 in the DDL. If they differ, validation
        // fails even when every other column property agrees.
        _columnsScale.put("inverted", TableInfo.Column("inverted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsScale.put("defaultValue", TableInfo.Column("defaultValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysScale = HashSet<TableInfo.ForeignKey>(0)
        val _indicesScale = HashSet<TableInfo.Index>(1)
        // The Index arguments are the name, the unique flag, the columns and one sort order per
        // column.
        _indicesScale.add(TableInfo.Index("index_scale_name", true, listOf("name"), listOf("ASC")))
        val _infoScale = TableInfo("scale", _columnsScale, _foreignKeysScale, _indicesScale)
        // TableInfo.read inspects the live table, and equals compares the expected description
        // against it.
        val _existingScale = TableInfo.read(db, "scale")
        if (!_infoScale.equals(_existingScale)) {
            return RoomOpenHelper.ValidationResult(false, "scale(com.torrolin.elratro.data.entity.Scale).\n Expected:\n" + _infoScale + "\n Found:\n" + _existingScale)
        }
        val _columnsEntry = HashMap<String, TableInfo.Column>(5)
        _columnsEntry.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("recordedAt", TableInfo.Column("recordedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("slot", TableInfo.Column("slot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("promptWindowId", TableInfo.Column("promptWindowId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntry.put("note", TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEntry = HashSet<TableInfo.ForeignKey>(0)
        val _indicesEntry = HashSet<TableInfo.Index>(2)
        _indicesEntry.add(TableInfo.Index("index_entry_recordedAt", false, listOf("recordedAt"), listOf("ASC")))
        _indicesEntry.add(TableInfo.Index("index_entry_promptWindowId", false, listOf("promptWindowId"), listOf("ASC")))
        val _infoEntry = TableInfo("entry", _columnsEntry, _foreignKeysEntry, _indicesEntry)
        val _existingEntry = TableInfo.read(db, "entry")
        if (!_infoEntry.equals(_existingEntry)) {
            return RoomOpenHelper.ValidationResult(false, "entry(com.torrolin.elratro.data.entity.Entry).\n Expected:\n" + _infoEntry + "\n Found:\n" + _existingEntry)
        }
        val _columnsEntryValue = HashMap<String, TableInfo.Column>(3)
        // entryId and scaleId carry key positions 1 and 2, matching PRIMARY KEY(`entryId`,
        // `scaleId`). Swapping the positions would no longer match the table.
        _columnsEntryValue.put("entryId", TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryValue.put("scaleId", TableInfo.Column("scaleId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryValue.put("value", TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEntryValue = HashSet<TableInfo.ForeignKey>(2)
        // The ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns.
        _foreignKeysEntryValue.add(TableInfo.ForeignKey("entry", "CASCADE", "NO ACTION", listOf("entryId"), listOf("id")))
        _foreignKeysEntryValue.add(TableInfo.ForeignKey("scale", "RESTRICT", "NO ACTION", listOf("scaleId"), listOf("id")))
        val _indicesEntryValue = HashSet<TableInfo.Index>(1)
        _indicesEntryValue.add(TableInfo.Index("index_entry_value_scaleId", false, listOf("scaleId"), listOf("ASC")))
        val _infoEntryValue = TableInfo("entry_value", _columnsEntryValue, _foreignKeysEntryValue, _indicesEntryValue)
        val _existingEntryValue = TableInfo.read(db, "entry_value")
        if (!_infoEntryValue.equals(_existingEntryValue)) {
            return RoomOpenHelper.ValidationResult(false, "entry_value(com.torrolin.elratro.data.entity.EntryValue).\n Expected:\n" + _infoEntryValue + "\n Found:\n" + _existingEntryValue)
        }
        val _columnsTag = HashMap<String, TableInfo.Column>(4)
        _columnsTag.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTag.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTag.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTag.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTag = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTag = HashSet<TableInfo.Index>(1)
        // Two columns need two sort orders, one for each.
        _indicesTag.add(TableInfo.Index("index_tag_name_category", true, listOf("name", "category"), listOf("ASC", "ASC")))
        val _infoTag = TableInfo("tag", _columnsTag, _foreignKeysTag, _indicesTag)
        val _existingTag = TableInfo.read(db, "tag")
        if (!_infoTag.equals(_existingTag)) {
            return RoomOpenHelper.ValidationResult(false, "tag(com.torrolin.elratro.data.entity.Tag).\n Expected:\n" + _infoTag + "\n Found:\n" + _existingTag)
        }
        val _columnsEntryTag = HashMap<String, TableInfo.Column>(2)
        _columnsEntryTag.put("entryId", TableInfo.Column("entryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTag.put("tagId", TableInfo.Column("tagId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEntryTag = HashSet<TableInfo.ForeignKey>(2)
        _foreignKeysEntryTag.add(TableInfo.ForeignKey("entry", "CASCADE", "NO ACTION", listOf("entryId"), listOf("id")))
        _foreignKeysEntryTag.add(TableInfo.ForeignKey("tag", "CASCADE", "NO ACTION", listOf("tagId"), listOf("id")))
        val _indicesEntryTag = HashSet<TableInfo.Index>(1)
        _indicesEntryTag.add(TableInfo.Index("index_entry_tag_tagId", false, listOf("tagId"), listOf("ASC")))
        val _infoEntryTag = TableInfo("entry_tag", _columnsEntryTag, _foreignKeysEntryTag, _indicesEntryTag)
        val _existingEntryTag = TableInfo.read(db, "entry_tag")
        if (!_infoEntryTag.equals(_existingEntryTag)) {
            return RoomOpenHelper.ValidationResult(false, "entry_tag(com.torrolin.elratro.data.entity.EntryTag).\n Expected:\n" + _infoEntryTag + "\n Found:\n" + _existingEntryTag)
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
