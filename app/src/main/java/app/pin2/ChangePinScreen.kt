/*
 * The "change_pin" route: with a PIN set, current PIN plus new PIN and confirmation (new fields
 * left empty remove the PIN after a confirm); without one, new PIN and confirmation. A successful
 * save goes back.
 */
package app.pin2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.pin.BiometricComposables
import app.pin.PinDialogContent

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePinScreen(onBack: () -> Unit, vm: PinLockViewModel? = null) {
    // A passed vm is used as is; otherwise viewModel() returns the instance held by the current
    // ViewModelStoreOwner, so recompositions share one view model.
    val viewModel = vm ?: viewModel<PinLockViewModel>()
    // Each new uiState value recomposes the screen, and state is the snapshot that every branch
    // below reads.
    val state by viewModel.uiState.collectAsState()
    // Keyed on saved, the effect reruns only when that flag changes and calls onBack once it is
    // true, so a successful save leaves the screen without the view model navigating.
    LaunchedEffect(state.saved) { if (state.saved) onBack() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.hasExistingPin) "Change PIN" else "Set a PIN") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // NumberPassword only asks for a digit keypad; it filters nothing, so every edit
            // reaches the view model as typed.
            val pinKeyboard = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
            // The current-PIN field appears only when a PIN is already set.
            if (state.hasExistingPin) {
                OutlinedTextField(
                    state.current, viewModel::onCurrentChanged, Modifier.fillMaxWidth(),
                    label = { Text("Current PIN") }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(), keyboardOptions = pinKeyboard,
                )
            }
            // Each field shows text from state and hands edits to the view model, so it changes on
            // screen only after the view model writes the edit back into uiState.
            OutlinedTextField(
                state.next, viewModel::onNextChanged, Modifier.fillMaxWidth(),
                label = { PinDialogContent.pinRangeLabel() }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(), keyboardOptions = pinKeyboard,
            )
            OutlinedTextField(
                state.confirm, viewModel::onConfirmChanged, Modifier.fillMaxWidth(),
                label = { PinDialogContent.confirmPinLabel() }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(), keyboardOptions = pinKeyboard,
            )
            // Without an existing PIN there is nothing to remove, so this hint is skipped.
            if (state.hasExistingPin) {
                Text(
                    "Leave the new PIN empty to remove the PIN.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // A null error draws nothing; a message shows in the theme's error colour above the
            // button.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Disabled while saving, so taps cannot call submit again; a small spinner in
            // onPrimary stands in for the label until saving ends.
            Button(onClick = viewModel::submit, enabled = !state.saving, modifier = Modifier.fillMaxWidth()) {
                if (state.saving) {
                    CircularProgressIndicator(Modifier.size(18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                } else {
                    Text("Save PIN")
                }
            }
        }
    }
    // Drawn outside the Scaffold whenever showRemoveWarning is true; tapping outside or the
    // dismiss button both call cancelRemove, only the confirm button calls confirmRemove, and the
    // text and button contents are BiometricComposables' shared holders.
    if (state.showRemoveWarning) {
        AlertDialog(
            onDismissRequest = viewModel::cancelRemove,
            title = { Text("Remove PIN?") },
            text = BiometricComposables.removePinWarning,
            confirmButton = { TextButton(onClick = viewModel::confirmRemove, content = BiometricComposables.acceptButton) },
            dismissButton = { TextButton(onClick = viewModel::cancelRemove, content = BiometricComposables.cancelButton) },
        )
    }
}
