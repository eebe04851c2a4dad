/*
 * Saves one mood entry with its scale scores and tag ids. saveEntry first builds the EntryRecord
 * and the EntryScaleValue rows in memory. It then hands them and the tag ids to EntrySaveCoroutine
 * inside a single Room transaction.
 */
package app.data.store

import app.database.MoodDatabaseProvider
import app.model.HistoryEntry as EntryRecord
import app.model.ValueRecord as EntryScaleValue
import app.model.Slot as PromptSlot
import app.database.dao.EntryWithValues
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EntryRepository(
    val holder: MoodDatabaseProvider,
) {
    suspend fun saveEntry(
        entryId: Long,
        recordedAt: Instant,
        promptSlot: PromptSlot,
        promptId: Long?,
        note: String?,
        scaleValues: Map<Long, Float>,
        tagIds: Set<Long>,
    ) {
        // A blank or whitespace-only note such as "  " is stored as null.
        val cleanedNote = note?.takeIf(String::isNotBlank)
        val entry = EntryRecord(
            entryId = entryId,
            recordedAt = recordedAt,
            slot = promptSlot,
            promptWindowId = promptId,
            note = cleanedNote,
        )
        val dao = holder.entryDao()
        val values = scaleValues.map { (scaleId, score) ->
            EntryScaleValue(
                entryId = entryId,
                scaleId = scaleId,
                value = score,
            )
        }
        // If the save block throws, withTransaction rolls back, so no partial entry remains.
        dao.updateEntry(entry, values, tagIds)
    }

    /** Every entry with its values and tags, re-emitted on each change (EntryTimeCollector). */
    @Suppress("UNCHECKED_CAST")
    fun observeAll(): Flow<List<EntryWithValues>> =
        flow { EntryTimeCollector(this@EntryRepository).collect(this) } as Flow<List<EntryWithValues>>

    /** The earliest recordedAt, or null with no entries (OldestEntryObserver). */
    @Suppress("UNCHECKED_CAST")
    fun observeOldestTimestamp(): Flow<Instant?> =
        flow { OldestEntryObserver(this@EntryRepository).collect(this) } as Flow<Instant?>
}
