package com.torrolin.elratro.data.db

import androidx.room.RoomDatabase
import app.database.dao.MoodDao
import app.database.dao.ReminderDao
import app.database.dao.SettingsDao
import app.database.dao.TagDao2

/** The encrypted journal: scales (MoodDao), entries (SettingsDao), tags (TagDao2), tag categories (ReminderDao). */
abstract class MoodDatabase : RoomDatabase() {
  abstract fun getFirstDao(): MoodDao

  abstract fun getSecondDao(): SettingsDao

  abstract fun getThirdDao(): TagDao2

  abstract fun getFourthDao(): ReminderDao

  fun moodDao(): MoodDao = getFirstDao()

  fun settingsDao(): SettingsDao = getSecondDao()

  fun tagDao(): TagDao2 = getThirdDao()

  fun reminderDao(): ReminderDao = getFourthDao()
}
