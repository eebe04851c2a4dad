package app.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.database.dao.EntryWithValues
import app.ui.compose2.EntryTimeHeader
import java.time.format.DateTimeFormatter

/**
 * Content of one entry row in the day list; clicking it stores the entry in [sheetEntry].
 */
class DayEntryItem(
    val entries: List<EntryWithValues>,
    val timeFormatter: DateTimeFormatter,
    val uiState: State<NotesUiState>,
    val sheetEntry: MutableState<EntryWithValues?>,
) {

    @Composable

    operator fun LazyItemScope.invoke(idx: Int) {
        // idx comes from items(entries.size), so it is always a valid index into entries.
        val entry = entries[idx]
        val activeScales =  uiState.value.scales
        val tagsById =  uiState.value.tags
        // Keyed on the entry, so the click action is rebuilt only when this row's entry changes.
        // Other recompositions reuse the same instance.
        // The entry is written to the sheet state.
        val onClick = remember(entry) { { sheetEntry.value = entry } }
        EntryTimeHeader(entry, activeScales, tagsById, timeFormatter, onClick)
    }
}
