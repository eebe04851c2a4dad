/*
 * Keeps the calendar screen's state in one MutableStateFlow that starts empty and is filled by a
 * coroutine launched at construction. That coroutine combines the repositories' flows and writes
 * each result back into the flow. Selecting a date copies the current state, so loaded entries,
 * scales and tags stay in place.
 */
package app.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.EntryRepository
import app.data.store.PromptWindowRepository
import app.data.store.ScaleRepository
import app.data.store.TagRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * Holds the calendar's [uiState], kept up to date from the entry, scale, window and tag
 * repositories.
 */
class CalendarViewModel(
    val entries: EntryRepository,
    scales: ScaleRepository,
    windows: PromptWindowRepository,
    tags: TagRepository,
) : ViewModel() {

    /**
     * Public so LoadEntriesCoroutine can write each combined state into it; every collection
     * starts empty until the first emission.
     */
    @JvmField
    val _uiState = MutableStateFlow(
        NotesUiState(
            emptyList(),
            emptyMap(),
            emptyMap(),
            emptyList(),
            null,
            null,
            "",
            emptySet(),
        ),
    )

    val uiState: StateFlow<NotesUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            LoadEntriesCoroutine(this@CalendarViewModel, scales, windows, tags).run()
        }
    }

    /** Selects the day whose entries are shown. */
    fun selectDate(date: LocalDate) {
        // LoadEntriesCoroutine builds its states by copying the current value, so the date set
        // here survives later data updates.
        _uiState.value = _uiState.value.copy(selectedDate = date)
    }
}
