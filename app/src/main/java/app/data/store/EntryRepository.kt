/*
 * Saves one mood entry with its scale scores and tag ids. saveEntry first builds the EntryRecord
 * and the EntryScaleValue rows in memory. It then hands them and the tag ids to EntrySaveCoroutine
 * inside a single Room transaction.
 */
package app.data.store

import app.database.MoodDatabaseProvider
import app.database.dao.EntryDao_Impl
import app.model.HistoryEntry as EntryRecord
import app.model.ValueRecord as EntryScaleValue
import app.model.Slot as PromptSlot
import java.time.Instant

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
        val entryDao = dao as EntryDao_Impl
        // If the save block throws, withTransaction rolls back, so no partial entry remains.
        entryDao.updateEntry(entry, values, tagIds)
    }
}
