/*
 * Saves one mood entry with its scale scores and tag ids. saveEntry first builds the EntryRecord
 * and the EntryScaleValue rows in memory. It then hands them and the tag ids to EntrySaveCoroutine
 * inside a single Room transaction.
 */
package app.data.store

import app.database.MoodDatabaseProvider
import app.database.dao.EntryDao_Impl
import app.entry.EntrySaveCoroutine
import app.database.entity.EntryRecord
import app.database.entity.EntryScaleValue
import app.database.entity.PromptSlot
import androidx.room.withTransaction
import java.time.Instant

class EntryRepository(
    val holder: MoodDatabaseProvider,
) {
    suspend fun saveEntry(
        entryId: Long,
        recordedAt: Instant,
        promptSlot: PromptSlot?,
        promptId: Long?,
        note: String?,
        scaleValues: Map<Long, Float>,
        tagIds: Set<Long>,
    ) {
        // A blank or whitespace-only note such as "  " is stored as null.
        val cleanedNote = note?.takeIf(String::isNotBlank)
        val entry = EntryRecord(
            id = entryId,
            recordedAt = recordedAt,
            promptSlot = promptSlot,
            promptId = promptId,
            note = cleanedNote,
        )
        val dao = holder.entryDao()
        val values = scaleValues.map { (scaleId, score) ->
            EntryScaleValue(
                entryId = entryId,
                scaleId = scaleId,
                score = score,
            )
        }
        val entryDao = dao as EntryDao_Impl
        // If the save block throws, withTransaction rolls back, so no partial entry remains.
        entryDao.__db.withTransaction(EntrySaveCoroutine(entryDao, entry, values, tagIds))
    }
}
