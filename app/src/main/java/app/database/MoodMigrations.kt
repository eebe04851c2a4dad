package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Steps from older mood.db versions to schema 6. The tree holds no schema older than version 4, so
 * the first three steps carry no statements; 4 to 5 adds the tag grid column and 5 to 6 turns the
 * category names that tags already use into tag_category rows.
 */
object MoodMigrations {
  val migration1 = step(1) {}
  val migration2 = step(2) {}
  val migration3 = step(3) {}
  val migration4 = step(4) {
    it.execSQL("ALTER TABLE `tag` ADD COLUMN `columnIndex` INTEGER NOT NULL DEFAULT 0")
  }
  val migration5 = step(5) {
    it.execSQL("CREATE TABLE IF NOT EXISTS `tag_category` (`id` TEXT NOT NULL, `label` TEXT, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    it.execSQL("INSERT OR IGNORE INTO `tag_category` (`id`, `label`, `sortOrder`) SELECT DISTINCT `category`, NULL, 0 FROM `tag`")
  }

  private fun step(from: Int, body: (SupportSQLiteDatabase) -> Unit) = object : Migration(from, from + 1) {
    override fun migrate(db: SupportSQLiteDatabase) = body(db)
  }
}
