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

    val activeState: State<*>
    val source: Any
    val formatterOrScales: Any
    val formatterTwo: Any
    val state: Any
    val archivedState: MutableState<*>

    /**
     * Entries grouped by day in a TreeMap.
     */
    constructor(
        source: TreeMap<*, *>,
        formatterOrScales: DateTimeFormatter,
        state: CalendarViewModel,
        formatterTwo: DateTimeFormatter,
        activeState: State<*>,
        archivedState: MutableState<*>,
    ) {
        this.source = source
        this.formatterOrScales = formatterOrScales
        this.state = state
        this.formatterTwo = formatterTwo
        this.activeState = activeState
        this.archivedState = archivedState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyColumn: LazyListScope) {
        // The TreeMap is built with DateDescendingComparator, so days are listed newest first.
        // Each "day-$date" header key is unique because map keys are unique.
        val days = source as TreeMap<LocalDate, List<EntryWithValues>>
        for ((date, dayEntries) in days) {
            val viewModel = state as CalendarViewModel
            val formatter = formatterOrScales as DateTimeFormatter
            val header = DayDetailsContent(date, formatter, viewModel, 2)
            lazyColumn.item(key = "day-$date") {
                with(header) { invoke() }
            }
            val entryItem = DayEntryItem(
                dayEntries,
                formatterTwo as DateTimeFormatter,
                activeState as State<NotesUiState>,
                archivedState as MutableState<EntryWithValues?>,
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
