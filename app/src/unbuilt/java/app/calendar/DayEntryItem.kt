package app.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.data.dao.EntryWithValues
import app.ui.compose2.EntryTimeHeader
import java.time.format.DateTimeFormatter

/**
 * Content of one entry row in the day list; clicking it stores the entry in [archivedState].
 */
class DayEntryItem(
    val entries: List<EntryWithValues>,
    val dateFormatter: DateTimeFormatter,
    val activeState: MutableState<NotesUiState>,
    val archivedState: MutableState<EntryWithValues?>,
) {

    @Composable

    operator fun LazyItemScope.invoke(idx: Int) {
        // idx comes from items(entries.size), so it is always a valid index into entries.
        val entry = entries[idx]
        val activeScales =  activeState.value.scales
        val tagsById =  activeState.value.tags
        // Keyed on the entry, so the click action is rebuilt only when this row's entry changes.
        // Other recompositions reuse the same instance.
        val onClick = remember(entry) { ClickAction(entry, 0, archivedState) }
        EntryTimeHeader(entry, activeScales, tagsById, dateFormatter, onClick)
    }
}
