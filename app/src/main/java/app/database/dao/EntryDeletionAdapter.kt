/*
 * Deletes the single prompt_window row whose id equals the given window's windowId. The adapter's
 * handle() returns how many rows that removed, which is 0 when none matched.
 */
package app.database.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.model.PromptWindow

/** Deletes rows by id: kind 0 prompt windows. */
class EntryDeletionAdapter(
  database: RoomDatabase,
  private val kind: Int,
) : EntityDeletionOrUpdateAdapter<PromptWindow>(database) {
  override fun createQuery(): String = "DELETE FROM `prompt_window` WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: PromptWindow) {
    statement.bindLong(1, entity.windowId)
  }
}
