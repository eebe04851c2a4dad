/*
 * Implements TagDao2 over the tag table, reading entry_tag for usage counts. observeTags and
 * getTag read through TagQueryCallable, which returns lists. Inserts use one ABORT adapter that
 * insert and insertTag both call. Updates rewrite whole rows by id, and the backup reads use
 * readRows with their own column order.
 */
package app.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.model.Tag
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class TagDao_Impl(
  database: RoomDatabase,
) : TagDao2 {
  @JvmField val __db: RoomDatabase = database

  /**
   * nullif(?, 0) sends a tagId of 0 as NULL. An existing id or other constraint violation fails
   * the insert.
   */
  @JvmField val tagInserter: EntityInsertionAdapter<Tag> = object : EntityInsertionAdapter<Tag>(database) {
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `tag` (`id`,`name`,`category`,`sortOrder`,`columnIndex`) VALUES (nullif(?, 0),?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: Tag) {
      statement.bindLong(1, entity.tagId)
      statement.bindString(2, entity.name)
      statement.bindString(3, entity.category)
      statement.bindLong(4, entity.sortOrder.toLong())
      statement.bindLong(5, entity.columnIndex.toLong())
    }
  }

  @JvmField val tagUpdater: EntityDeletionOrUpdateAdapter<Tag> = object : EntityDeletionOrUpdateAdapter<Tag>(database) {
    override fun createQuery(): String =
        "UPDATE OR ABORT `tag` SET `id` = ?,`name` = ?,`category` = ?,`sortOrder` = ?,`columnIndex` = ? WHERE `id` = ?"

    // The id is bound twice, as the new value at 1 and as the WHERE key at 6.
    override fun bind(statement: SupportSQLiteStatement, entity: Tag) {
      statement.bindLong(1, entity.tagId)
      statement.bindString(2, entity.name)
      statement.bindString(3, entity.category)
      statement.bindLong(4, entity.sortOrder.toLong())
      statement.bindLong(5, entity.columnIndex.toLong())
      statement.bindLong(6, entity.tagId)
    }
  }

  @JvmField val deleteStatement: SharedSQLiteStatement = QueryStatement(database, 16)

  @JvmField val sortOrderStatement: SharedSQLiteStatement = QueryStatement(database, 17)

  /** Removes every tag of one category (bound by its id). */
  @JvmField val clearCategoryStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM tag WHERE category = ?"
  }

  public override fun observeTags(): Flow<List<Tag>> {
    // NOCASE applies only to name. Rows are sorted by category, then sortOrder, then name ignoring
    // case.
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM tag ORDER BY category, sortOrder, name COLLATE NOCASE", 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("tag"), TagQueryCallable(this, _statement, 0)) as Flow<List<Tag>>
  }

  /**
   * The list is copied into a new ArrayList before it goes to DaoCallable.
   */
  public override suspend fun insertTags(tags: List<Tag>): List<Long> =
      CoroutinesRoom.execute(__db, true, DaoCallable(this, 6, ArrayList(tags))) as List<Long>

  public override suspend fun getTag(tagId: Long): Tag? {
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM tag WHERE id = ?", 1)
    _statement.bindLong(1, tagId)
    // TagQueryCallable kind 1 returns a list, and firstOrNull gives null when no tag has this id.
    return (CoroutinesRoom.execute(__db, false, TagQueryCallable(this, _statement, 1)) as List<Tag>).firstOrNull()
  }

  // Backup queries.
  public override suspend fun getAll(): List<Tag> =
      readRows(__db, "SELECT id, name, category, sortOrder, columnIndex FROM tag ORDER BY category, sortOrder, name", emptyList()) { c ->
        Tag(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4))
      }

  /**
   * Gives one row per tag that has at least one link, with its link count. A tag with no links
   * gets no row.
   */
  public override suspend fun getTagUsage(): List<TagUsageRow> =
      readRows(__db, "SELECT tagId, COUNT(*) FROM entry_tag GROUP BY tagId", emptyList()) { c -> TagUsageRow(c.getLong(0), c.getInt(1)) }

  /**
   * COUNT returns exactly one row, so first() always finds it, and a tag with no links gives 0.
   */
  public override suspend fun entryCount(tagId: Long): Int =
      readRows(__db, "SELECT COUNT(*) FROM entry_tag WHERE tagId = ?", listOf(tagId)) { it.getInt(0) }.first()

  /**
   * Deletes only the tag row. No entry_tag rows are touched by this statement.
   */
  public override suspend fun deleteById(tagId: Long) = execWrite(__db, "DELETE FROM tag WHERE id = ?", tagId)

  public override suspend fun update(tag: Tag) {
    // The row count from handle is discarded, so an id with no row passes silently.
    inTransaction(__db) { tagUpdater.handle(tag) }
  }

  public override suspend fun insert(tag: Tag): Long = inTransaction(__db) { tagInserter.insertAndReturnId(tag) }

  /**
   * Takes the same path as insert, including ABORT on conflict.
   */
  public override suspend fun insertTag(tag: Tag): Long = inTransaction(__db) { tagInserter.insertAndReturnId(tag) }
}
