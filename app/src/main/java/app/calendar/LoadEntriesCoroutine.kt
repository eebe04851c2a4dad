package app.calendar

import app.data.store.PromptWindowRepository
import app.data.store.ScaleRepository
import app.data.store.TagRepository
import kotlinx.coroutines.flow.combine

/**
 * Combines the entry, scale, window and tag flows into the view model's UI state.
 */
class LoadEntriesCoroutine(
    val viewModel: CalendarViewModel,
    val scales: ScaleRepository,
    val windows: PromptWindowRepository,
    val tags: TagRepository,
) {

    /**
     * combine emits only after each of the four flows has emitted once, then again on any change.
     * collect suspends until the calling scope is cancelled.
     */
    suspend fun run() {
        val entries =  viewModel.entries
        // Each emission copies the current uiState, so fields not fed by these flows, such as
        // selectedDate, are kept.
        combine(
            entries.holder.entryDao().observeEntries(),
            scales.holder.scaleDao().allScales(),
            windows.dao.observePromptWindows(),
            tags.holder.tagDao().observeTags(),
        ) { entryList, scaleList, windowList, tagList ->
            viewModel.uiState.value.copy(
                entries = entryList,
                // Scales and prompt windows are indexed by id.
                scales = scaleList.associateBy { it.scaleId },
                windows = windowList.associateBy { it.windowId },
                tags = tagList,
            )
        }.collect { viewModel._uiState.value = it }
    }
}
