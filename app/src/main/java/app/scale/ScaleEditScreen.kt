/*
 * The "scale_edit?scaleId=" route: the scale form (RangeSettingEditor), the delete confirmation
 * with the count of entries using the scale, and the remap question when the inversion changed.
 * Leaves the screen once the scale is saved or deleted.
 */
package app.scale

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.colorpicker.RangeSettingEditor
import app.colorpicker.SettingLabelContent

/**
 * Passing vm replaces the viewModel() lookup.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScaleEditScreen(
    onBack: () -> Unit,
    vm: ScaleViewModel? = null,
) {
    val viewModel = vm ?: viewModel<ScaleViewModel>()
    val state = viewModel.state.collectAsState()
    // This snapshot of the form is what the title, the dialogs and their button lambdas read
    // during this composition.
    val s = state.value
    // The effect is keyed on saved, so it restarts when saved changes and calls onBack only once
    // saved is true. Deletion does not go through this; confirmDelete calls its own callback.
    LaunchedEffect(s.saved) { if (s.saved) onBack() }
    // rememberUpdatedState keeps one State whose value is refreshed on each recomposition. Reset
    // reloads the stored scale, or the blank form for a new one.
    val onReset = rememberUpdatedState { viewModel.reset() }
    // The back action is wrapped the same way and given to the editor as its delete callback.
    val onDelete = rememberUpdatedState(onBack)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (s.id == 0L) "New scale" else "Edit scale") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        RangeSettingEditor(state, viewModel, s.name, onReset, onDelete)(padding)
    }

    // delete() sets pendingDelete, and both confirmDelete and cancelDelete clear it. Dismissing
    // the dialog counts as cancel.
    if (s.pendingDelete != null) {
        AlertDialog(
            onDismissRequest = { viewModel.cancelDelete() },
            text = { SettingLabelContent(s.name, state, 0)() },
            confirmButton = { TextButton(onClick = { viewModel.confirmDelete() }) { DialogButtonLambda.DeleteButton() } },
            dismissButton = { TextButton(onClick = { viewModel.cancelDelete() }) { DialogButtonLambda.CancelButton() } },
        )
    }

    val pendingSave = s.pendingSave
    // The local copy smart-casts to a non-null Scale for the buttons. Either choice calls save,
    // which clears pendingSave and so closes the dialog. Dismissing drops the scale unsaved.
    if (pendingSave != null) {
        AlertDialog(
            onDismissRequest = { viewModel.dismissRemap() },
            text = { Text("The scale's direction changed. Remap the values already recorded so they keep their meaning?") },
            confirmButton = { TextButton(onClick = { viewModel.save(pendingSave, convert = true) }) { DialogButtonLambda.RemapButton() } },
            dismissButton = { TextButton(onClick = { viewModel.save(pendingSave, convert = false) }) { DialogButtonLambda.KeepValuesButton() } },
        )
    }
}
