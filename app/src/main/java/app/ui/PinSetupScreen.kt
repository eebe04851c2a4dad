/*
 * Draws the first-run PIN form from LockViewModel.publicState and holds no PIN text of its own.
 * Both fields show the view model's pin and confirm values and pass every keystroke back through
 * onPinChanged and onConfirmChanged. Save calls submit, and the view model's error appears under
 * the confirm field. Skipping takes two steps: the skip button only sets the local confirmSkip
 * flag, and only the dialog's accept button calls continueWithoutPin. While saving is set, the
 * Save button shows a spinner in place of its label.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.pin.DialogButtonContent
import app.pin.LockViewModel

/**
 * First-run screen: set a PIN (4-10 digits, confirmed) or continue without one after a confirm
 * dialog. When [viewModel] is null the view model comes from the ViewModelStoreOwner.
 */
@Composable
fun PinSetupScreen(
    viewModel: LockViewModel? = null,
) {
    // The call on the right is the Compose viewModel() factory, not the parameter of the same
    // name, which cannot be invoked. A view model that is passed in is used first.
    val lockViewModel: LockViewModel = viewModel ?: viewModel()

    // Each emission of publicState recomposes this screen, and the state.value reads below pick up
    // the new pin, confirm, error and saving values.
    val state = lockViewModel.publicState.collectAsState()

    // confirmSkip starts false and is kept across recompositions. The skip
    // action sets it.
    val confirmSkip = remember { mutableStateOf(false) }

    // Confirmation before continuing without a PIN
    if (confirmSkip.value) {
        // Every way out of the dialog clears the flag. The accept button clears it before calling
        // continueWithoutPin, so the dialog closes whatever state comes next.
        AlertDialog(
            onDismissRequest = { confirmSkip.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmSkip.value = false
                    lockViewModel.continueWithoutPin()
                }, content = DialogButtonContent.acceptButton)
            },
            dismissButton = {
                TextButton(onClick = { confirmSkip.value = false }, content = DialogButtonContent.cancelButton)
            },
            title = { Text("Continue without a PIN?") },
            text = {
                Text("Without a PIN, anyone who can use this unlocked device can open Mood Cairns and read all of your entries. Your data is still encrypted on disk, but only by your device's secure keystore - the extra protection a PIN provides will be removed, and biometric unlock will be turned off. You can set a PIN again any time in Settings.")
            },
        )
    }

    // The two fields and both buttons share this one modifier, so they all take the column's full
    // width and line up.
    val fullWidth = Modifier.fillMaxWidth()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Set a PIN", style = MaterialTheme.typography.headlineSmall)

        Text(
            "Your entries never leave the device. A PIN plus biometric unlock keeps them yours.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The field shows only what the view model stores. If onPinChanged does not write the new
        // text back into publicState, typing does not change the field.
        val pin = state.value.pin
        // All inputs and buttons are disabled while saving is true.
        val isEnabled = !state.value.saving
        // The number keyboard and the password mask only shape how the PIN is typed and shown. The
        // field keeps whatever onPinChanged leaves in the state.
        OutlinedTextField(
            value = pin,
            onValueChange = lockViewModel::onPinChanged,
            modifier = fullWidth,
            enabled = isEnabled,
            label = { Text("PIN (4–10 digits)") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
        )

        val confirm = state.value.confirm
        val error = state.value.error
        // Only the confirm field carries the error: the message and the red outline appear
        // whenever error is non-null. The PIN field has no error mark.
        OutlinedTextField(
            value = confirm,
            onValueChange = lockViewModel::onConfirmChanged,
            modifier = fullWidth,
            enabled = isEnabled,
            label = { Text("Confirm PIN") },
            supportingText = error?.let { { Text(it) } },
            isError = error != null,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
        )

        // Because the button is disabled while saving, a second tap cannot start a second submit.
        Button(onClick = lockViewModel::submit, modifier = fullWidth, enabled = isEnabled) {
            if (state.value.saving) {
                // The 18dp spinner in onPrimary takes the label's place inside the button, so the
                // button keeps about the same size while saving.
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp,
                )
            } else {
                Text("Save PIN")
            }
        }

        // This button only opens the confirm dialog. Nothing leaves setup until the dialog's
        // accept button is pressed.
        TextButton(
            onClick = { confirmSkip.value = true },
            modifier = fullWidth,
            enabled = isEnabled,
            content = DialogButtonContent.continueWithoutPinButton,
        )
    }
}
