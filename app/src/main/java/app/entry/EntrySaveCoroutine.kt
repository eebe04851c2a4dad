/*
 * Saves the entry described by the current state, either updating an existing entry or inserting a
 * new one, then writes the outcome back into the view model's state. Success clears saving and
 * records the id, and any failure clears saving and stores an error text instead.
 */
package app.entry

import android.util.Log
import app.datepicker.EntryUiState
import app.model.HistoryEntry as EntryRecord
import app.data.store.ResultMapper
import app.strings.ResText
import com.torrolin.elratro.R
import kotlinx.coroutines.flow.update

internal class EntrySaveCoroutine(
    private val state: EntryUiState,
    private val viewModel: EntryViewModel,
) {
    suspend fun run() {
        val entryId = state.editingId
        try {
            val savedId = if (entryId != null) {
                viewModel.entries.saveEntry(
                    entryId = entryId,
                    recordedAt = state.recordedAt,
                    promptSlot = state.slot,
                    promptId = state.promptWindowId,
                    note = state.note,
                    scaleValues = state.values,
                    tagIds = state.selectedTagIds,
                )
                entryId
            } else {
                // New entries store a blank note as null, while updates pass the text unchanged.
                val note = state.note.takeIf(String::isNotBlank)
                val record = EntryRecord(0L, state.recordedAt, state.slot, state.promptWindowId, note)
                // Inserts the entry with its values and tags in one database transaction and returns its id.
                viewModel.entries.holder.entryDao().insertEntry(record, ResultMapper(0, state.values), state.selectedTagIds)
            }
            viewModel.mutableState.update { it.copy(saving = false, savedId = savedId) }
        } catch (error: Throwable) {
            Log.w("EntryViewModel", "Save failed", error)
            // An exception without a message falls back to its class name, so the error text
            // always gets an argument.
            val message = error.message ?: error.javaClass.simpleName
            viewModel.mutableState.update { it.copy(saving = false, error = ResText(
                resId = R.string.entry_save_failed,
                args = listOf(message),
            )) }
        }
    }
}
