/*
 * Rewrites every column of the prompt_window row chosen by windowId, using owner's converters to
 * turn startTime and endTime into strings.
 */
package app.database.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.model.PromptWindow

/** Rewrites a prompt_window row by id; kind 1 aborts on a conflict. */
class PromptWindowUpdateAdapter(
  database: RoomDatabase,
  private val owner: PromptDaoImpl,
  private val kind: Int,
) : EntityDeletionOrUpdateAdapter<PromptWindow>(database) {
  /**
   * Kind 1 gives UPDATE OR ABORT. Any other kind gives UPDATE OR REPLACE, under which a row that
   * conflicts is deleted so this update can go through.
   */
  override fun createQuery(): String =
      "UPDATE OR ${if (kind == 1) "ABORT" else "REPLACE"} `prompt_window` SET `id` = ?,`label` = ?,`slot` = ?,`startTime` = ?,`endTime` = ?,`enabled` = ? WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: PromptWindow) {
    statement.bindLong(1, entity.windowId)
    statement.bindString(2, entity.label)
    statement.bindString(3, entity.slot.name)
    // The !! throws if the converter returns null for a time. enabled is bound as 1 or 0, and the
    // id is bound again at 7 as the WHERE key.
    statement.bindString(4, owner.converters.localTimeToString(entity.startTime)!!)
    statement.bindString(5, owner.converters.localTimeToString(entity.endTime)!!)
    statement.bindLong(6, if (entity.enabled) 1L else 0L)
    statement.bindLong(7, entity.windowId)
  }
}
