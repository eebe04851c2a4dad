/*
 * The body of the "history" route: top bar ("History", Back, "Add past entry"), the notes search
 * field, the entries grouped by day (newest day first), the sheet of a tapped entry (Edit,
 * Delete), the delete confirmation and the date picker for a past entry.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.calendar.CalendarListBuilder
import app.calendar.CalendarViewModel
import app.calendar.ConfirmDialogAction
import app.calendar.DateDescendingComparator
import app.calendar.NotesUiState
import app.database.dao.EntryWithValues
import app.datepicker.DatePickerLambdas
import app.datepicker.DateRangeValidator
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TreeMap

/** The icon of the search field's clear button. */
fun clearIcon(): ImageVector = Icons.Filled.Clear

/**
 * [entries] are the entries to list (already matched against the search, newest first); [date]
 * is the day the past-entry picker opens on; [onAdd] gets the picked day, [onSelect] the id of
 * the entry whose Edit was pressed and [onDelete] the entry confirmed for deletion.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun notesScreen(
    title: String,
    onBack: () -> Unit,
    uiState: State<NotesUiState>,
    onSearch: (String) -> Unit,
    date: LocalDate,
    onAdd: (LocalDate) -> Unit,
    entries: List<EntryWithValues>,
    viewModel: CalendarViewModel,
    onSelect: (Long?) -> Unit,
    onDelete: (EntryWithValues?) -> Unit,
    onClearSearch: () -> Unit,
) {
    val sheet = remember { mutableStateOf<EntryWithValues?>(null) }
    val pendingDelete = remember { mutableStateOf<EntryWithValues?>(null) }
    val showPicker = remember { mutableStateOf(false) }
    val dayFormatter = remember { DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy") }
    val timeFormatter = remember { DateTimeFormatter.ofPattern("HH:mm") }
    // Entries are grouped by the local day they were recorded on; the list is newest first, so
    // each day's entries stay newest first.
    val days = remember(entries) {
        val zone = ZoneId.systemDefault()
        TreeMap<LocalDate, List<EntryWithValues>>(DateDescendingComparator()).apply {
            putAll(entries.groupBy { it.entry.recordedAt.atZone(zone).toLocalDate() })
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton(onClick = { showPicker.value = true }) { Icon(Icons.Filled.Add, contentDescription = "Add past entry") }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = uiState.value.query,
                onValueChange = onSearch,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Search notes...") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = "Search", modifier = Modifier.size(20.dp)) },
                trailingIcon = {
                    if (uiState.value.query.isNotEmpty()) {
                        IconButton(onClick = onClearSearch) {
                            Icon(clearIcon(), contentDescription = "Clear search", modifier = Modifier.size(20.dp))
                        }
                    }
                },
                singleLine = true,
            )
            LazyColumn(Modifier.fillMaxSize()) {
                CalendarListBuilder(days, dayFormatter, viewModel, timeFormatter, uiState, sheet).invoke(this)
            }
        }
    }

    val open = sheet.value
    if (open != null) {
        ModalBottomSheet(onDismissRequest = { sheet.value = null }) {
            EntryTimeHeader(open, uiState.value.scales, uiState.value.tags, timeFormatter) {}
            Row(Modifier.fillMaxWidth().padding(16.dp)) {
                // Edit closes the sheet, then passes on the entry's id.
                TextButton(onClick = {
                    sheet.value = null
                    onSelect(open.entry.entryId)
                }) {
                    Icon(Icons.Filled.Edit, contentDescription = null)
                    Text("Edit")
                }
                // Delete closes the sheet and hands the entry to the confirmation.
                TextButton(onClick = {
                    sheet.value = null
                    pendingDelete.value = open
                }) {
                    Icon(Icons.Filled.Delete, contentDescription = null)
                    Text("Delete")
                }
            }
        }
    }

    val pending = pendingDelete.value
    if (pending != null) {
        // Confirm passes the entry on; dismiss passes null. Either way the dialog closes.
        val onConfirm: (EntryWithValues?) -> Unit = { entry ->
            onDelete(entry)
            pendingDelete.value = null
        }
        AlertDialog(
            onDismissRequest = ConfirmDialogAction(onConfirm, true, pending),
            title = { Text("Delete entry?") },
            text = { Text("This entry will be permanently removed.") },
            confirmButton = { TextButton(onClick = ConfirmDialogAction(onConfirm, false, pending)) { Text("Delete") } },
            dismissButton = { TextButton(onClick = ConfirmDialogAction(onConfirm, true, pending)) { Text("Cancel") } },
        )
    }

    if (showPicker.value) {
        // Days up to today can be picked; the picker works in UTC days.
        val today = remember { LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }
        val picker = rememberDatePickerState(
            initialSelectedDateMillis = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            selectableDates = remember(today) { DateRangeValidator(today) },
        )
        DatePickerDialog(
            onDismissRequest = { showPicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    // With no day picked the callback is skipped, but the picker still closes.
                    val millis = picker.selectedDateMillis
                    if (millis != null) onAdd(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate())
                    showPicker.value = false
                }) { DatePickerLambdas.confirmLabel() }
            },
        ) { DatePicker(picker) }
    }
}
