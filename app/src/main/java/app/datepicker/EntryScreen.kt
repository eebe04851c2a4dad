/*
 * The entry editor, put together from the parts in this package: date and time (shown unless the
 * editor was opened from a reminder), slot, one slider per scale, tag chips, the note and the Save
 * bar. It closes through onBack once the entry is saved.
 */
package app.datepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.entry.EntryViewModel
import app.model.Slot
import app.tag.renderTagFlow
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.flow.update

/**
 * Gets its view model from vm when one is given, else from the Compose viewModel lookup. It
 * collects uiState into a State that it hands to DismissOnSelectEffect and the action bar, so
 * onBack runs once savedId turns non-null. Every edit below goes through mutableState.update with
 * a copy, so each change swaps in a whole new state object and leaves the old one untouched.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EntryScreen(onBack: () -> Unit, vm: EntryViewModel? = null) {
    val viewModel = vm ?: viewModel<EntryViewModel>()
    val stateHolder = viewModel.uiState.collectAsState()
    // state is the snapshot read in this composition; the lambdas below read the newest value
    // through `it` inside update rather than through this capture.
    val state = stateHolder.value
    DismissOnSelectEffect(onBack, stateHolder)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.editingId != null) "Edit entry" else "New entry") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        bottomBar = { ActionBarContent(viewModel, stateHolder, 1) },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Until the entry has loaded, only the spinner shows. return@Column leaves the
            // column's lambda, so no field is drawn or edited with values that are not loaded yet.
            if (!state.editLoaded) {
                CircularProgressIndicator()
                return@Column
            }
            // When the controls are off, the date and slot below are shown as plain text and
            // cannot be changed here.
            if (state.showDateTimeControl) {
                EntryDateTime(viewModel, state)
                EntrySlot(viewModel, state)
            } else {
                Text(state.recordedAt.atZone(ZoneId.systemDefault()).format(dateFormatter))
                Text(slotLabel(state), style = MaterialTheme.typography.labelLarge)
            }
            if (state.scales.isEmpty()) Text("No scales yet.")
            for (scale in state.scales) {
                // A scale with no stored value shows its midpoint snapped to the grid. With min 1,
                // max 10 and step 1, (1 + 10) / 2f is 5.5, which snaps to 6. That value is only
                // written to the state once the slider is moved.
                val value = state.values[scale.scaleId] ?: snapToStep((scale.minValue + scale.maxValue) / 2f, scale)
                // Whole values drop the decimal, so 6.0 shows as "6" and 6.5 as "6.5". format uses
                // the default locale, so the separator can be a comma.
                val valueText = if (value % 1f == 0f) value.toInt().toString() else "%.1f".format(value)
                Text("${scale.name}: $valueText", style = MaterialTheme.typography.titleSmall)
                // The callback already gets the snapped value from ScaleSlider. Adding the pair to
                // the map replaces any earlier value for the same scaleId.
                ScaleSlider(scale, Color(scale.colorArgb), valueText, "points", value) { snapped ->
                    // Writes the scale's value into the state.
                    viewModel.mutableState.update { it.copy(values = it.values + (scale.scaleId to snapped)) }
                }
            }
            if (state.tags.isNotEmpty()) {
                Text("Tags", style = MaterialTheme.typography.titleSmall)
                renderTagFlow(state.tags, state.selectedTagIds) { tag ->
                    viewModel.mutableState.update {
                        // Each tap toggles the tag: a selected id is removed and any other id is
                        // added, so an id never goes in twice.
                        val ids = it.selectedTagIds
                        it.copy(selectedTagIds = if (tag.tagId in ids) ids - tag.tagId else ids + tag.tagId)
                    }
                }
            }
            // Each keystroke writes the whole text into the state. The field shows state.note, so
            // the typed text appears after that update is read back.
            OutlinedTextField(
                value = state.note,
                onValueChange = { text -> viewModel.mutableState.update { it.copy(note = text) } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Note") },
                minLines = 3,
            )
            // The error is resolved to text with the current context's resources on each
            // composition.
            state.error?.let { Text(it.resolve(LocalContext.current.resources), color = MaterialTheme.colorScheme.error) }
        }
    }
}

/** The entry's date and time as two buttons, each opening its picker; dates after today cannot be picked. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EntryDateTime(viewModel: EntryViewModel, state: EntryUiState) {
    // recordedAt is an Instant, so it is shown and edited in the device's zone. Both pickers read
    // their starting values from this date.
    val date = state.recordedAt.atZone(ZoneId.systemDefault())
    var showDate by remember { mutableStateOf(false) }
    var showTime by remember { mutableStateOf(false) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = { showDate = true }) { Text(date.format(dateFormatter)) }
        TextButton(onClick = { showTime = true }) { Text("Change time") }
    }
    if (showDate) {
        // Today is today's local date expressed as UTC midnight, which is the convention the
        // picker works in. Keying remember on it builds the validator again once the day changes.
        val today = LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        // The initial selection is the entry's local date at UTC midnight, not its own instant.
        // Otherwise zones off UTC would show the wrong day: 00:30 on Mar 2 at +02:00 is 22:30 on
        // Mar 1 in UTC.
        val picker = rememberDatePickerState(
            initialSelectedDateMillis = date.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            selectableDates = remember(today) { DateRangeValidator(today) },
        )
        // These are remembered only while the dialog is shown, so each opening starts them again
        // from the entry's date.
        val year = remember { mutableIntStateOf(date.year) }
        val month = remember { mutableIntStateOf(date.monthValue) }
        val day = remember { mutableIntStateOf(date.dayOfMonth) }
        // On confirm, DatePickerContent hands over the date with only its day changed. That date
        // is stored as an Instant, and the dialog then closes.
        DatePickerDialog(
            onDismissRequest = { showDate = false },
            confirmButton = {
                DatePickerContent(date, picker, { picked ->
                    viewModel.mutableState.update { it.copy(recordedAt = picked.toInstant()) }
                    showDate = false
                }, year, month, day)
            },
            dismissButton = { TextButton(onClick = { showDate = false }) { Text("Cancel") } },
        ) { DatePicker(picker) }
    }
    if (showTime) {
        // The time picker starts at the entry's hour and minute. On confirm only those two fields
        // change, so the date, seconds and nanoseconds of the entry stay as they were.
        val picker = rememberTimePickerState(date.hour, date.minute)
        AlertDialog(
            onDismissRequest = { showTime = false },
            confirmButton = {
                TextButton(onClick = {
                    val picked = date.withHour(picker.hour).withMinute(picker.minute)
                    viewModel.mutableState.update { it.copy(recordedAt = picked.toInstant()) }
                    showTime = false
                }) { DatePickerLambdas.confirmLabel() }
            },
            dismissButton = { TextButton(onClick = { showTime = false }) { Text("Cancel") } },
            text = { TimePicker(picker) },
        )
    }
}

/** Slot chips: by hand (MANUAL), one per prompt window, or CUSTOM; only one is selected. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EntrySlot(viewModel: EntryViewModel, state: EntryUiState) {
    // MANUAL and CUSTOM clear promptWindowId, while a window chip sets both the window's slot and
    // its id.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilterChip(
            selected = state.slot == Slot.MANUAL,
            onClick = { viewModel.mutableState.update { it.copy(slot = Slot.MANUAL, promptWindowId = null) } },
            label = { Text("Manual") },
        )
        for (window in state.windows) {
            FilterChip(
                selected = state.promptWindowId == window.windowId,
                onClick = { viewModel.mutableState.update { it.copy(slot = window.slot, promptWindowId = window.windowId) } },
                label = { Text(window.label) },
            )
        }
        // Custom is lit only when no window id is set, so choosing a window whose slot is CUSTOM
        // does not also light this chip.
        FilterChip(
            selected = state.slot == Slot.CUSTOM && state.promptWindowId == null,
            onClick = { viewModel.mutableState.update { it.copy(slot = Slot.CUSTOM, promptWindowId = null) } },
            label = { Text("Custom") },
        )
    }
}

/** The slot line shown instead of the chips: the window's label when it is known, else the slot. */
private fun slotLabel(state: EntryUiState): String =
    state.windows.firstOrNull { it.windowId == state.promptWindowId }?.label
        ?: state.slot.name.lowercase().replaceFirstChar(Char::titlecase)
