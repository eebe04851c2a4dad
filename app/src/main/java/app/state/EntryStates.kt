/*
 * Keeps the entry state's window list complete: the edited entry's own prompt window (extraWindow,
 * kept only when it is not enabled) is added to the enabled windows so its slot can still be shown
 * and chosen. Called after an entry is loaded and after each windows update.
 */
package app.state

import app.datepicker.EntryUiState

object EntryStates {
    @JvmStatic
    fun update(state: EntryUiState): EntryUiState {
        val extra = state.extraWindow ?: return state
        if (state.windows.any { it.windowId == extra.windowId }) return state
        return state.copy(windows = state.windows + extra)
    }
}
