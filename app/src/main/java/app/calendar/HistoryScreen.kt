/*
 * The "history" route: entries by day, newest first, with a search over their notes. Edit calls
 * onEdit with the entry's id, "Add past entry" calls onAddPast with the picked day at the current
 * time of day (epoch millis), and a confirmed delete removes the entry in viewModelScope.
 */
package app.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.compose2.notesScreen
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Composable
fun HistoryScreen(
    onEdit: (entryId: Long) -> Unit,
    onAddPast: (recordedAtMillis: Long) -> Unit,
    onBack: () -> Unit,
    vm: CalendarViewModel? = null,
) {
    val viewModel = vm ?: viewModel<CalendarViewModel>()
    val ui = viewModel.uiState.collectAsState()
    val query = ui.value.query.trim()
    // A blank search shows every entry; otherwise only entries whose note contains the text.
    val entries = remember(ui.value.entries, query) {
        if (query.isEmpty()) ui.value.entries
        else ui.value.entries.filter { it.entry.note?.contains(query, ignoreCase = true) == true }
    }
    notesScreen(
        "History",
        onBack,
        ui,
        { text -> viewModel._uiState.update { it.copy(query = text) } },
        ui.value.selectedDate ?: LocalDate.now(),
        { day -> onAddPast(day.atTime(LocalTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()) },
        entries,
        viewModel,
        { id -> if (id != null) onEdit(id) },
        { entry ->
            // Deleting runs in viewModelScope, so it continues after the dialog closes.
            if (entry != null) viewModel.viewModelScope.launch { ClearEntriesCoroutine(viewModel, entry.entry.entryId).run() }
        },
        remember(viewModel) { ClearFieldAction(viewModel, 1) },
    )
}
