/*
 * Implements SettingsDao over the entry, entry_value and entry_tag tables. insertEntry and
 * updateEntry each write an entry row, its values and its tag links inside one withTransaction,
 * with writeLinks doing the link rows after the entry row. Reads hand a RoomSQLiteQuery to
 * QueryCallable. fetchEntryValues and fetchEntryTags fill a caller's LongSparseArray of per-entry
 * lists with one IN query each. The backup methods each write a single table through one adapter.
 */
package app.database.dao

import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.model.EntryTag
import app.model.HistoryEntry
import app.model.ValueRecord
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class EntryDao_Impl(
  database: RoomDatabase,
) : SettingsDao {
  @JvmField val __db: RoomDatabase = database

  @JvmField val entryInserter: EntityInserter = EntityInserter(database, this, 2)

  /**
   * UPDATE OR ABORT rewrites every column of the row matched by id, and a constraint violation
   * fails the statement.
   */
  @JvmField val entryUpdateAdapter: EntityDeletionOrUpdateAdapter<HistoryEntry> =
      object : EntityDeletionOrUpdateAdapter<HistoryEntry>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `entry` SET `id` = ?,`recordedAt` = ?,`slot` = ?,`promptWindowId` = ?,`note` = ? WHERE `id` = ?"

        // The id is bound twice, as the new value at 1 and as the WHERE key at 6. recordedAt goes
        // in as epoch milliseconds and slot as its enum name. A null promptWindowId or note is
        // bound as SQL NULL.
        override fun bind(statement: SupportSQLiteStatement, entity: HistoryEntry) {
          statement.bindLong(1, entity.entryId)
          statement.bindLong(2, entity.recordedAt.toEpochMilli())
          statement.bindString(3, entity.slot.name)
          val _tmpPromptWindowId = entity.promptWindowId
          if (_tmpPromptWindowId == null) statement.bindNull(4) else statement.bindLong(4, _tmpPromptWindowId)
          val _tmpNote = entity.note
          if (_tmpNote == null) statement.bindNull(5) else statement.bindString(5, _tmpNote)
          statement.bindLong(6, entity.entryId)
        }
      }

  /**
   * INSERT OR REPLACE lets a row that conflicts with an existing entry_value row replace it
   * instead of failing. The Float value is stored as a double.
   */
  @JvmField val entryValueInserter: EntityInsertionAdapter<ValueRecord> =
      object : EntityInsertionAdapter<ValueRecord>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `entry_value` (`entryId`,`scaleId`,`value`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ValueRecord) {
          statement.bindLong(1, entity.entryId)
          statement.bindLong(2, entity.scaleId)
          statement.bindDouble(3, entity.value.toDouble())
        }
      }

  /**
   * INSERT OR IGNORE skips an entryId/tagId pair that breaks a uniqueness constraint instead of
   * failing the whole batch.
   */
  @JvmField val entryTagInserter: EntityInsertionAdapter<EntryTag> =
      object : EntityInsertionAdapter<EntryTag>(database) {
        override fun createQuery(): String = "INSERT OR IGNORE INTO `entry_tag` (`entryId`,`tagId`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: EntryTag) {
          statement.bindLong(1, entity.entryId)
          statement.bindLong(2, entity.tagId)
        }
      }

  @JvmField val deleteEntryTagsStatement: SharedSQLiteStatement = QueryStatement(database, 0)

  @JvmField val deleteEntryStatement: SharedSQLiteStatement = QueryStatement(database, 1)

  @JvmField val deleteEntryValuesStatement: SharedSQLiteStatement = QueryStatement(database, 2)

  public override fun observeEntries(): Flow<List<EntryWithValues>> {
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM entry ORDER BY recordedAt DESC", 0)
    // Room reruns the query whenever entry, entry_value or entry_tag changes, so a write to values
    // or tags alone also emits. Rows come newest first.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("entry_value", "entry_tag", "entry"),
        QueryCallable(this, _statement, 1)) as Flow<List<EntryWithValues>>
  }

  /** The entry with this id with its values and tags, or null when there is none. */
  public override suspend fun getById(id: Long): EntryWithValues? {
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM entry WHERE id = ?", 1)
    _statement.bindLong(1, id)
    // Passing true runs the callable inside a transaction, so every read it makes sees one state
    // of the database.
    return CoroutinesRoom.execute(__db, true, createCancellationSignal(), QueryCallable(this, _statement, 0)) as EntryWithValues?
  }

  /** Inserts the entry, then the values built for its new id and its tag links, in one transaction. */
  public override suspend fun insertEntry(entry: HistoryEntry, values: (Long) -> List<ValueRecord>, tagIds: Set<Long>): Long =
      __db.withTransaction {
        // The id returned by this insert is passed to values, so each ValueRecord the caller
        // builds can carry the new entry's id. The same id is also the method's result.
        val _id = CoroutinesRoom.execute(__db, true, InsertCallable(this, entry, 0)) as Long
        writeLinks(_id, values(_id), tagIds)
        _id
      }

  /** Rewrites the entry row and replaces its values and tag links, in one transaction. */
  public override suspend fun updateEntry(entry: HistoryEntry, values: List<ValueRecord>, tagIds: Set<Long>) {
    // If any of the four steps throws, withTransaction rolls them all back, so a failed link write
    // leaves the old entry row, values and tags as they were.
    __db.withTransaction {
      CoroutinesRoom.execute(__db, true, InsertCallable(this, entry, 1))
      CoroutinesRoom.execute(__db, true, UpdateCallable(this, entry.entryId, 2))
      CoroutinesRoom.execute(__db, true, UpdateCallable(this, entry.entryId, 0))
      writeLinks(entry.entryId, values, tagIds)
    }
  }

  private suspend fun writeLinks(entryId: Long, values: List<ValueRecord>, tagIds: Set<Long>) {
    // Values are written before tag links. The values list is copied into a new ArrayList, and
    // each tag id becomes an EntryTag for entryId, so an empty tagIds gives an empty list.
    CoroutinesRoom.execute(__db, true, DaoCallable(this, 0, ArrayList(values)))
    CoroutinesRoom.execute(__db, true, DaoCallable(this, 1, tagIds.map { EntryTag(entryId, it) }))
  }

  /** Fills each entry id's list with its entry_value rows. */
  public fun fetchEntryValues(_map: LongSparseArray<Any?>) {
    fetchRelation(_map, "SELECT `entryId`,`scaleId`,`value` FROM `entry_value` WHERE `entryId` IN (") { _cursor ->
      ValueRecord(_cursor.getLong(0), _cursor.getLong(1), _cursor.getFloat(2))
    }
  }

  /** Fills each entry id's list with its entry_tag rows. */
  public fun fetchEntryTags(_map: LongSparseArray<Any?>) {
    fetchRelation(_map, "SELECT `entryId`,`tagId` FROM `entry_tag` WHERE `entryId` IN (") { _cursor ->
      EntryTag(_cursor.getLong(0), _cursor.getLong(1))
    }
  }

  /**
   * Builds one "IN (?,…)" query for all keys of the map. Each row's entry id in column 0 picks the
   * list to append to, and read turns that row into the list element.
   */
  private fun fetchRelation(_map: LongSparseArray<Any?>, _prefix: String, read: (android.database.Cursor) -> Any) {
    // An empty map needs no query, so nothing is read.
    if (_map.isEmpty()) return
    val _stringBuilder = StringBuilder(_prefix)
    appendPlaceholders(_stringBuilder, _map.size())
    _stringBuilder.append(")")
    val _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _map.size())
    // Keys are bound in index order, one per placeholder. For example, keys 5 and 9 give IN (?,?)
    // with 5 bound at 1 and 9 at 2.
    for (i in 0 until _map.size()) _stmt.bindLong(i + 1, _map.keyAt(i))
    val _cursor = query(__db, _stmt, false, null)
    try {
      // A row whose entry id maps to a null value is skipped by the safe call instead of throwing.
      while (_cursor.moveToNext()) {
        (_map.get(_cursor.getLong(0)) as ArrayList<Any>?)?.add(read(_cursor))
      }
    } finally {
      // The finally closes the cursor and releases the statement even when read throws.
      _cursor.close()
      _stmt.release()
    }
  }

  // Backup queries.
  public override suspend fun getAllWithValues(): List<EntryWithValues> {
    // Unlike observeEntries, this lists entries oldest first.
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM entry ORDER BY recordedAt", 0)
    // call() runs directly on the calling coroutine rather than through CoroutinesRoom.execute.
    return QueryCallable(this, _statement, 1).call() as List<EntryWithValues>
  }

  /**
   * Unlike the three-argument insertEntry, this writes only the entry row. Values and tags are
   * written separately through insertValues and insertEntryTags.
   */
  public override suspend fun insertEntry(entry: HistoryEntry): Long = inTransaction(__db) { entryInserter.insertAndReturnId(entry) }

  public override suspend fun insertValues(values: List<ValueRecord>) {
    // This uses the REPLACE adapter, while insertEntryTags uses the IGNORE one.
    inTransaction(__db) { entryValueInserter.insert(values) }
  }

  public override suspend fun insertEntryTags(entryTags: List<EntryTag>) {
    inTransaction(__db) { entryTagInserter.insert(entryTags) }
  }
}
