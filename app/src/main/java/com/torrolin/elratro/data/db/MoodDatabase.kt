/*
 * Declares the Room database behind the journal: four abstract DAO getters that Room implements,
 * plus short-named functions that forward to them.
 */
package com.torrolin.elratro.data.db

import androidx.room.RoomDatabase
import app.database.dao.MoodDao
import app.database.dao.ReminderDao
import app.database.dao.SettingsDao
import app.database.dao.TagDao2

/** The encrypted journal: scales (MoodDao), entries (SettingsDao), tags (TagDao2), tag categories (ReminderDao). */
abstract class MoodDatabase : RoomDatabase() {
  abstract fun getScaleDao(): MoodDao

  abstract fun getEntryDao(): SettingsDao

  abstract fun getTagDao(): TagDao2

  abstract fun getTagCategoryDao(): ReminderDao

  /**
   * Each short name only forwards to its abstract getter, so both names reach the same generated
   * code.
   */
  fun scaleDao(): MoodDao = getScaleDao()

  fun entryDao(): SettingsDao = getEntryDao()

  fun tagDao(): TagDao2 = getTagDao()

  fun categoryDao(): ReminderDao = getTagCategoryDao()
}
