/*
 * The DAO types that MoodDatabase and ScheduleDatabase hand out. Their Room implementations are the
 * *_Impl classes beside this file; the callables in this package hold the bodies of their methods.
 */
package app.database.dao

import app.database.entity.TagCategoryRecord
import app.model.EntryTag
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

  // Backup: export, full restore and config import.
  suspend fun getAll(): List<Scale>

  suspend fun getScaleUsage(): List<ScaleUsageRow>

  suspend fun entryCount(scaleId: Long): Int

  suspend fun deleteById(scaleId: Long)

  suspend fun update(scale: Scale)

  suspend fun insert(scale: Scale): Long

  fun insertScale(scale: Scale): Long
}

/** Entries with their values and tags. */
interface SettingsDao {
  fun observeEntries(): Flow<List<EntryWithValues>>

  suspend fun getById(id: Long): EntryWithValues?

  suspend fun insertEntry(entry: HistoryEntry, values: (Long) -> List<ValueRecord>, tagIds: Set<Long>): Long

  suspend fun updateEntry(entry: HistoryEntry, values: List<ValueRecord>, tagIds: Set<Long>)

  // Backup: export and full restore.
  suspend fun getAllWithValues(): List<EntryWithValues>

  suspend fun insertEntry(entry: HistoryEntry): Long

  suspend fun insertValues(values: List<ValueRecord>)

  suspend fun insertEntryTags(entryTags: List<EntryTag>)
}

/** Tags. */
interface TagDao2 {
  fun observeTags(): Flow<List<Tag>>

  suspend fun insertTags(tags: List<Tag>): List<Long>

  suspend fun getTag(tagId: Long): Tag?
  // Backup: export, full restore and config import.
  suspend fun getAll(): List<Tag>

  suspend fun getTagUsage(): List<TagUsageRow>

  suspend fun entryCount(tagId: Long): Int

  suspend fun deleteById(tagId: Long)

  suspend fun update(tag: Tag)

  suspend fun insert(tag: Tag): Long

  suspend fun insertTag(tag: Tag): Long
}

/** Tag categories. */
interface ReminderDao {
  fun observeCategories(): Flow<List<TagCategoryRecord>>

  suspend fun getAll(): List<TagCategoryRecord>

  // Backup: export, full restore and config import.

  suspend fun insert(category: TagCategoryRecord)

  suspend fun update(category: TagCategoryRecord)

  suspend fun deleteById(id: String)

  suspend fun insertCategories(categories: List<TagCategoryRecord>)
}

/** Prompt windows in schedule.db. */
interface PromptDao2 {
  fun observePromptWindows(): Flow<List<PromptWindow>>

  suspend fun getEnabledWindowsSorted(): List<PromptWindow>

  suspend fun insertWindows(windows: List<PromptWindow>): List<Long>

  suspend fun insertWindow(window: PromptWindow): Long

  suspend fun updateWindow(window: PromptWindow)

  suspend fun deleteWindowById(id: Long)
  // Backup: export, full restore and config import.
  suspend fun getAll(): List<PromptWindow>

  /** Replaces every window with [windows] and returns them as stored. */
  suspend fun replaceAll(windows: List<PromptWindow>): List<PromptWindow>

  suspend fun insertWindowIgnore(window: PromptWindow)
}

typealias PromptDao = PromptDao2
