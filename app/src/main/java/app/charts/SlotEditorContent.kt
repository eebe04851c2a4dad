/*
 * The "window_edit?windowId=" route: the prompt-window form (label, slot, start and end times,
 * enabled) in WindowEditScreen's scaffold, with a time picker for each end and a delete action for
 * a stored window. Leaves the screen once the window is saved or deleted.
 */
package app.charts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.Slot as SlotType
import app.lock.settings.WindowEditUiState as SlotEditorUiState
import app.lock.settings.SlotWindowViewModel as SlotEditorViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WindowEditScreen(
    onBack: () -> Unit,
    vm: SlotEditorViewModel? = null,
) {
    val viewModel = vm ?: viewModel<SlotEditorViewModel>()
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    LaunchedEffect(state.saved, state.deleted) { if (state.saved || state.deleted) onBack() }
    val showStartPicker = remember { mutableStateOf(false) }
    val showEndPicker = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.id == 0L) "New window" else "Edit window") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    if (state.id != 0L) {
                        IconButton(onClick = { viewModel.delete() }) { Icon(Icons.Filled.Delete, contentDescription = "Delete window") }
                    }
                },
            )
        },
    ) { padding ->
        SlotEditorContent(padding, viewModel, uiState, showStartPicker, showEndPicker)
    }

    if (showStartPicker.value) {
        WindowTimeDialog(state.startHour, state.startMinute, { showStartPicker.value = false }) { h, m -> viewModel.setStart(h, m) }
    }
    if (showEndPicker.value) {
        WindowTimeDialog(state.endHour, state.endMinute, { showEndPicker.value = false }) { h, m -> viewModel.setEnd(h, m) }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WindowTimeDialog(hour: Int, minute: Int, onDismiss: () -> Unit, onPicked: (Int, Int) -> Unit) {
    val picker = rememberTimePickerState(hour, minute, is24Hour = true)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onPicked(picker.hour, picker.minute)
                onDismiss()
            }) { Text("OK") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        text = { TimePicker(picker) },
    )
}

@Composable
fun SlotEditorContent(
    padding: PaddingValues,
    viewModel: SlotEditorViewModel,
    uiState: State<SlotEditorUiState>,
    showStartPicker: MutableState<Boolean>,
    showEndPicker: MutableState<Boolean>,
) {
    val state by uiState
    // Nothing is drawn until loading finishes, so the fields never show defaults that are then
    // overwritten.
    if (state.loaded) {
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = state.label,
                onValueChange = viewModel::setLabel,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Label") },
                singleLine = true,
            )
            Text("Slot", style = MaterialTheme.typography.labelMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // MANUAL is never offered as a chip, so a state whose type is MANUAL shows no chip
                // selected.
                SlotType.values().filter { it != SlotType.MANUAL }.forEach { type ->
                    FilterChip(
                        selected = type == state.type,
                        onClick = { viewModel.setType(type) },
                        label = { Text(type.name) },
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedButton(
                    onClick = { showStartPicker.value = true },
                    modifier = Modifier.weight(1f),
                ) { Text(state.startTime.toString()) }
                OutlinedButton(
                    onClick = { showEndPicker.value = true },
                    modifier = Modifier.weight(1f),
                ) { Text(state.endTime.toString()) }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Enabled", modifier = Modifier.weight(1f))
                Switch(checked = state.enabled, onCheckedChange = viewModel::setEnabled)
            }
            // The error line takes space only while an error is set.
            state.errorMessage?.let { err -> Text(err, color = MaterialTheme.colorScheme.error) }
            // Disabled while a save is running, so repeated taps cannot start a second save.
            Button(
                onClick = viewModel::save,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.saving,
            ) { Text(if (state.saving) "Saving\u2026" else "Save") }
        }
    }
}

