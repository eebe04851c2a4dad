/*
 * Loads the entry named by the view model's entryId and copies its time, slot, window, note, scale
 * values and tag ids into the screen state. Both paths set editLoaded, so the screen can stop
 * waiting.
 */
package app.datepicker

import app.entry.EntryViewModel
import app.state.EntryStates
import kotlinx.coroutines.flow.update

suspend fun loadEntry(viewModel: EntryViewModel) {
    // entryId must be non-null here, or the !! throws before any state changes.
    val existing = viewModel.entries.holder.entryDao().getById(viewModel.entryId!!)
    // A missing entry leaves edit mode, because editingId becomes null.
    if (existing == null) {
        viewModel.mutableState.update { current -> current.copy(editingId = null, editLoaded = true) }
        return
    }
    // A window is looked up only when the entry has one, and it is kept as extraWindow only if it
    // is not enabled.
    val entryWindow = existing.entry.promptWindowId?.let { viewModel.promptWindows.loadWindow(it) }
    viewModel.mutableState.update { current ->
        EntryStates.update(
            current.copy(
                recordedAt = existing.entry.recordedAt,
                slot = existing.entry.slot,
                promptWindowId = existing.entry.promptWindowId,
                note = existing.entry.note.orEmpty(),
                values = existing.values.associate { value -> value.scaleId to value.value },
                selectedTagIds = existing.tags.map { entryTag -> entryTag.tagId }.toSet(),
                extraWindow = entryWindow?.takeUnless { window -> window.enabled },
                editLoaded = true,
            )
        )
    }
}
