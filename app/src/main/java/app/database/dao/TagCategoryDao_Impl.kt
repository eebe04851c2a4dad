/*
 * Implements ReminderDao over tag_category, whose rows are keyed by a string id. observeCategories
 * reads through TagCategoryQueryCallable as a live flow, and getAll as a one-off list. Writes use
 * the ABORT inserter, a REPLACE upsert per category for backup, and plain UPDATE and DELETE by id.
 */
package app.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.entity.TagCategoryRecord
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class TagCategoryDao_Impl(
  database: RoomDatabase,
) : ReminderDao {
  @JvmField val __db: RoomDatabase = database

  @JvmField val categoryInserter: EntityInsertionAdapter<TagCategoryRecord> =
      object : EntityInsertionAdapter<TagCategoryRecord>(database) {
        // An existing id makes this insert fail. The String id is bound as is, with no nullif as
        // the numeric-id tables use, and a null label is bound as SQL NULL.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `tag_category` (`id`,`label`,`sortOrder`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TagCategoryRecord) {
          statement.bindString(1, entity.id)
          val _tmpLabel = entity.label
          if (_tmpLabel == null) statement.bindNull(2) else statement.bindString(2, _tmpLabel)
          statement.bindLong(3, entity.sortOrder.toLong())
        }
      }

  @JvmField val deleteByKeyStatement: SharedSQLiteStatement = QueryStatement(database, 15)

  @JvmField val renameStatement: SharedSQLiteStatement = QueryStatement(database, 10)

  /** Stores one category's label and position (SaveCategoriesTransaction). */
  @JvmField val saveStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
    // This holds the same SQL that update() runs through execWrite, binding label, sortOrder and
    // then id.
    override fun createQuery(): String = "UPDATE tag_category SET label = ?, sortOrder = ? WHERE id = ?"
  }

  public override fun observeCategories(): Flow<List<TagCategoryRecord>> {
    // Ties on sortOrder are broken by id, so two categories at the same position keep a fixed
    // order.
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM tag_category ORDER BY sortOrder, id", 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("tag_category"),
        TagCategoryQueryCallable(this, _statement, 2)) as Flow<List<TagCategoryRecord>>
  }

  public override suspend fun getAll(): List<TagCategoryRecord> {
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM tag_category ORDER BY sortOrder, id", 0)
    // Kind 1 releases its query once this single call ends.
    return CoroutinesRoom.execute(__db, false, TagCategoryQueryCallable(this, _statement, 1)) as List<TagCategoryRecord>
  }

  // Backup queries.

  public override suspend fun insert(category: TagCategoryRecord) {
    inTransaction(__db) { categoryInserter.insert(category) }
  }

  /**
   * An id with no row updates nothing.
   */
  public override suspend fun update(category: TagCategoryRecord) =
      execWrite(__db, "UPDATE tag_category SET label = ?, sortOrder = ? WHERE id = ?", category.label, category.sortOrder, category.id)

  public override suspend fun deleteById(id: String) = execWrite(__db, "DELETE FROM tag_category WHERE id = ?", id)

  public override suspend fun insertCategories(categories: List<TagCategoryRecord>) {
    // The loop runs inside one inTransaction block, and an empty list writes nothing.
    inTransaction(__db) {
      categories.forEach { category ->
        execWrite(__db, "INSERT OR REPLACE INTO tag_category (id, label, sortOrder) VALUES (?, ?, ?)", category.id, category.label, category.sortOrder)
      }
    }
  }
}
