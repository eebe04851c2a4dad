/*
 * The DAO types that MoodDatabase and ScheduleDatabase hand out. Their Room implementations are the
 * *_Impl classes beside this file; the callables in this package hold the bodies of their methods.
 */
package app.database.dao

import app.database.entity.TagCategoryRecord
import app.model.HistoryEntry
import app.model.PromptWindow
import app.model.Scale
import app.model.Tag
import app.model.ValueRecord
import kotlinx.coroutines.flow.Flow

/** Scales. */
interface MoodDao {
  fun allScales(): Flow<List<Scale>>

  suspend fun insertScales(scales: List<Scale>): List<Long>
}

/** Entries with their values and tags. */
interface SettingsDao {
  fun observeEntries(): Flow<List<EntryWithValues>>

  suspend fun getById(id: Long): EntryWithValues?

  suspend fun insertEntry(entry: HistoryEntry, values: (Long) -> List<ValueRecord>, tagIds: Set<Long>): Long

  suspend fun updateEntry(entry: HistoryEntry, values: List<ValueRecord>, tagIds: Set<Long>)
}

/** Tags. */
interface TagDao2 {
  fun observeTags(): Flow<List<Tag>>

  suspend fun insertTags(tags: List<Tag>): List<Long>

  suspend fun getTag(tagId: Long): Tag?
}

/** Tag categories. */
interface ReminderDao {
  fun observeCategories(): Flow<List<TagCategoryRecord>>

  suspend fun getAll(): List<TagCategoryRecord>
}

/** Prompt windows in schedule.db. */
interface PromptDao2 {
  fun observePromptWindows(): Flow<List<PromptWindow>>

  suspend fun getEnabledWindowsSorted(): List<PromptWindow>

  suspend fun insertWindows(windows: List<PromptWindow>): List<Long>

  suspend fun insertWindow(window: PromptWindow): Long

  suspend fun updateWindow(window: PromptWindow)

  suspend fun deleteWindowById(id: Long)
}

typealias PromptDao = PromptDao2
