package com.torrolin.elratro.data.db

import androidx.room.RoomDatabase
import app.database.dao.PromptDao2

/** The plain schedule database holding the prompt windows. */
abstract class ScheduleDatabase : RoomDatabase() {
  abstract fun getPromptWindowDao(): PromptDao2

  fun promptDao(): PromptDao2 = getPromptWindowDao()

  fun windowDao(): PromptDao2 = getPromptWindowDao()
}
