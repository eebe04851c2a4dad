/*
 * Implements MoodDao over the scale table and reads entry_value for usage counts. Two insert
 * adapters share bindScale and differ only in their conflict verb, and updates go through one
 * UPDATE OR ABORT adapter. SaveScaleTransaction calls updateScale or insertScale and then acquires
 * __InvertValues from here. insertScale and updateScale are plain blocking calls, and the suspend
 * methods insert and update simply reuse them.
 */
package app.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.model.Scale
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ScaleDao_Impl(
  database: RoomDatabase,
) : MoodDao {
  @JvmField val __db: RoomDatabase = database

  /**
   * Used by insertScale and insert, where a conflicting row makes the insert fail.
   */
  @JvmField val __insertionAdapterOfScale: EntityInsertionAdapter<Scale> = ScaleInserter(database, "INSERT OR ABORT")

  /**
   * Uses the same columns as the adapter above, but a conflicting row is skipped instead of
   * failing the statement.
   */
  @JvmField val scaleInserter: EntityInsertionAdapter<Scale> = ScaleInserter(database, "INSERT OR IGNORE")

  @JvmField val __updateAdapterOfScale: EntityDeletionOrUpdateAdapter<Scale> =
      object : EntityDeletionOrUpdateAdapter<Scale>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `scale` SET `id` = ?,`name` = ?,`minValue` = ?,`maxValue` = ?,`step` = ?,`colorArgb` = ?,`isBuiltIn` = ?,`archived` = ?,`sortOrder` = ?,`inverted` = ?,`defaultValue` = ? WHERE `id` = ?"

        // bindScale fills columns 1 to 11, and the id is bound again at 12 as the WHERE key.
        override fun bind(statement: SupportSQLiteStatement, entity: Scale) {
          bindScale(statement, entity)
          statement.bindLong(12, entity.scaleId)
        }
      }

  @JvmField val __UpdateArchived: SharedSQLiteStatement = QueryStatement(database, 4)

  @JvmField val __DeleteEntriesOnlyOnScale: SharedSQLiteStatement = QueryStatement(database, 5)

  @JvmField val __DeleteValuesByScaleId: SharedSQLiteStatement = QueryStatement(database, 6)

  @JvmField val __DeleteScaleById: SharedSQLiteStatement = QueryStatement(database, 7)

  @JvmField val __UpdateSortOrder: SharedSQLiteStatement = QueryStatement(database, 9)

  /**
   * SaveScaleTransaction acquires this statement and binds min + max, min, max and the scale id at
   * 1 to 4, then releases it in a finally. For example, a 1..5 scale binds 6, 1 and 5.
   */
  @JvmField val __InvertValues: SharedSQLiteStatement = QueryStatement(database, 8)

  @JvmField val __UpdateScaleRange: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
    // The parameters are minValue, maxValue, step and the scale id, in that order.
    override fun createQuery(): String = "UPDATE scale SET minValue = ?, maxValue = ?, step = ? WHERE id = ?"
  }

  public override fun allScales(): Flow<List<Scale>> {
    // Only the scale table is watched. Rows sort by sortOrder, and name breaks ties.
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM scale ORDER BY sortOrder, name", 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("scale"), ScaleQueryCallable(this, _statement, 5)) as Flow<List<Scale>>
  }

  /**
   * This is not suspend, so it runs on the caller's thread. SaveScaleTransaction calls it when
   * scaleId is 0.
   */
  public override fun insertScale(scale: Scale): Long = inTransaction(__db) { __insertionAdapterOfScale.insertAndReturnId(scale) }

  /**
   * handle returns the number of rows changed, which is 0 when no scale has this id. Stored values
   * are left alone here; SaveScaleTransaction remaps them after this call.
   */
  public fun updateScale(scale: Scale): Int = inTransaction(__db) { __updateAdapterOfScale.handle(scale) }

  public override suspend fun insertScales(scales: List<Scale>): List<Long> =
      CoroutinesRoom.execute(__db, true, DaoCallable(this, 2, scales)) as List<Long>

  private class ScaleInserter(database: RoomDatabase, private val verb: String) : EntityInsertionAdapter<Scale>(database) {
    // nullif(?, 0) sends a scaleId of 0 as NULL instead of 0. verb picks ABORT or IGNORE on
    // conflict.
    override fun createQuery(): String =
        "$verb INTO `scale` (`id`,`name`,`minValue`,`maxValue`,`step`,`colorArgb`,`isBuiltIn`,`archived`,`sortOrder`,`inverted`,`defaultValue`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: Scale) = bindScale(statement, entity)
  }

  private companion object {
    /**
     * Binds in the insert's column order, 1 to 11: booleans as 1 or 0, ints as longs, step as a
     * double, and a null defaultValue as SQL NULL.
     */
    fun bindScale(statement: SupportSQLiteStatement, entity: Scale) {
      statement.bindLong(1, entity.scaleId)
      statement.bindString(2, entity.name)
      statement.bindLong(3, entity.minValue.toLong())
      statement.bindLong(4, entity.maxValue.toLong())
      statement.bindDouble(5, entity.step.toDouble())
      statement.bindLong(6, entity.colorArgb.toLong())
      statement.bindLong(7, if (entity.isBuiltIn) 1L else 0L)
      statement.bindLong(8, if (entity.archived) 1L else 0L)
      statement.bindLong(9, entity.sortOrder.toLong())
      statement.bindLong(10, if (entity.inverted) 1L else 0L)
      val _tmpDefault = entity.defaultValue
      if (_tmpDefault == null) statement.bindNull(11) else statement.bindDouble(11, _tmpDefault.toDouble())
    }
  }

  // Backup queries.
  public override suspend fun getAll(): List<Scale> =
      readRows(__db, "SELECT * FROM scale ORDER BY sortOrder, name", emptyList()) { c ->
        Scale(
            scaleId = c.getLong(c.getColumnIndexOrThrow("id")),
            name = c.getString(c.getColumnIndexOrThrow("name")),
            minValue = c.getInt(c.getColumnIndexOrThrow("minValue")),
            maxValue = c.getInt(c.getColumnIndexOrThrow("maxValue")),
            step = c.getFloat(c.getColumnIndexOrThrow("step")),
            colorArgb = c.getInt(c.getColumnIndexOrThrow("colorArgb")),
            isBuiltIn = c.getInt(c.getColumnIndexOrThrow("isBuiltIn")) != 0,
            archived = c.getInt(c.getColumnIndexOrThrow("archived")) != 0,
            sortOrder = c.getInt(c.getColumnIndexOrThrow("sortOrder")),
            inverted = c.getInt(c.getColumnIndexOrThrow("inverted")) != 0,
            defaultValue = c.getColumnIndexOrThrow("defaultValue").let { i -> if (c.isNull(i)) null else c.getFloat(i) },
        )
      }

  /**
   * Gives one row per scale that has at least one value, with its distinct entry count and its
   * lowest and highest value. A scale with no values gets no row. The columns reach ScaleUsageRow
   * in the order MIN, MAX, count, scaleId.
   */
  public override suspend fun getScaleUsage(): List<ScaleUsageRow> =
      readRows(__db, "SELECT scaleId, COUNT(DISTINCT entryId), MIN(value), MAX(value) FROM entry_value GROUP BY scaleId", emptyList()) { c ->
        ScaleUsageRow(c.getFloat(2), c.getFloat(3), c.getInt(1), c.getLong(0))
      }

  /**
   * COUNT returns exactly one row, so first() always finds it, and a scale with no values gives 0.
   * DISTINCT counts an entry once.
   */
  public override suspend fun entryCount(scaleId: Long): Int =
      readRows(__db, "SELECT COUNT(DISTINCT entryId) FROM entry_value WHERE scaleId = ?", listOf(scaleId)) { it.getInt(0) }.first()

  /**
   * Deletes only the scale row. DeleteScaleTransaction is the path that first removes the scale's
   * entries and values.
   */
  public override suspend fun deleteById(scaleId: Long) = execWrite(__db, "DELETE FROM scale WHERE id = ?", scaleId)

  public override suspend fun update(scale: Scale) {
    // Goes through updateScale alone, so no stored value is remapped here even when inverted
    // changed.
    updateScale(scale)
  }

  /**
   * Uses the same ABORT insert as insertScale.
   */
  public override suspend fun insert(scale: Scale): Long = insertScale(scale)
}
