/*
 * The history list: for each day a header, then that day's entries.
 */
package app.calendar

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.database.dao.EntryWithValues
import app.ui.rows.DayDetailsContent
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.TreeMap

/**
 * Builds the LazyColumn content of the history screen.
 * Row and header content objects expose a composable `invoke` on [androidx.compose.foundation.lazy.LazyItemScope].
 */
class CalendarListBuilder : (LazyListScope) -> Unit {

    val uiState: State<NotesUiState>
    val entriesByDay: TreeMap<LocalDate, List<EntryWithValues>>
    val dateFormatter: DateTimeFormatter
    val timeFormatter: DateTimeFormatter
    val viewModel: CalendarViewModel
    val sheetEntry: MutableState<EntryWithValues?>

    /**
     * Entries grouped by day in a TreeMap.
     */
    constructor(
        entriesByDay: TreeMap<LocalDate, List<EntryWithValues>>,
        dateFormatter: DateTimeFormatter,
        viewModel: CalendarViewModel,
        timeFormatter: DateTimeFormatter,
        uiState: State<NotesUiState>,
        sheetEntry: MutableState<EntryWithValues?>,
    ) {
        this.entriesByDay = entriesByDay
        this.dateFormatter = dateFormatter
        this.viewModel = viewModel
        this.timeFormatter = timeFormatter
        this.uiState = uiState
        this.sheetEntry = sheetEntry
    }

    override fun invoke(lazyColumn: LazyListScope) {
        // The TreeMap is built with DateDescendingComparator, so days are listed newest first.
        // Each "day-$date" header key is unique because map keys are unique.
        for ((date, dayEntries) in entriesByDay) {
            val header = DayDetailsContent(date, dateFormatter, viewModel, 2)
            lazyColumn.item(key = "day-$date") {
                with(header) { invoke() }
            }
            val entryItem = DayEntryItem(
                dayEntries,
                timeFormatter,
                uiState,
                sheetEntry,
            )
            // Entry ids are used as keys across all days of one LazyColumn, so one entry
            // must not appear under two dates. Compose rejects duplicate keys.
            lazyColumn.items(
                dayEntries.size,
                key = { index -> dayEntries[index].entry.entryId },
            ) { index ->
                with(entryItem) { invoke(index) }
            }
        }
    }
}
