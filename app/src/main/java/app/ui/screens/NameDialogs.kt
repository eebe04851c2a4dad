/*
 * The name dialog (create or rename) and the delete-confirm dialog with an item count.
 */
package app.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.torrolin.elratro.R

/**
 * Name-editing dialog. The name state starts from initialName, and a second state (touched)
 * starts false. The save content receives onSave, both states and errorText, and the
 * field content receives errorText and both states.
 * errorText is an error to show under the field (e.g. a name already taken), or null.
 */
@Composable
fun EditNameDialog(
    title: String,
    initialName: String,
    errorText: String?,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
    onConfirm: (() -> Unit)? = null,
) {
    // onConfirm may be omitted; Cancel then only dismisses.
    val onConfirmAction = onConfirm
    // A changed initialName replaces the text kept in the saved state.
    val nameState = rememberSaveable(initialName) { mutableStateOf(initialName) }
    // This state takes no inputs, so it is created once.
    val touchedState = rememberSaveable { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { SaveButtonContent(onSave, nameState, touchedState, errorText) },
        dismissButton = {
            TextButton(onClick = { (onConfirmAction ?: onDismiss)() }) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(title) },
        text = { FieldContent(errorText, nameState, touchedState) },
    )
}

/** Save is offered once the trimmed name is not empty; it passes the trimmed name on. */
@Composable
private fun SaveButtonContent(
    onSave: (String) -> Unit,
    nameState: MutableState<String>,
    touchedState: MutableState<Boolean>,
    errorText: String?,
) {
    TextButton(
        onClick = {
            touchedState.value = true
            onSave(nameState.value.trim())
        },
        enabled = nameState.value.isNotBlank() && errorText == null,
    ) { Text(stringResource(R.string.save)) }
}

/** The name field; once typed in, an empty name shows "Name required". */
@Composable
private fun FieldContent(
    errorText: String?,
    nameState: MutableState<String>,
    touchedState: MutableState<Boolean>,
) {
    val missing = touchedState.value && nameState.value.isBlank()
    val error = errorText ?: if (missing) stringResource(R.string.tag_name_required) else null
    OutlinedTextField(
        value = nameState.value,
        onValueChange = {
            nameState.value = it
            touchedState.value = true
        },
        label = { Text(stringResource(R.string.name)) },
        singleLine = true,
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
    )
}

/**
 * Delete confirmation dialog. onDismiss is passed both as the dialog's dismiss request and to the
 * dismiss button, and the confirm button runs onConfirm.
 * actionLabel is the action ("Delete", "Clear"): it heads the title and labels the confirm button;
 * count is how many items go with name.
 */
@Composable
fun ConfirmDeleteDialog(
    name: String,
    count: Int,
    actionLabel: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The message content receives count, name and actionLabel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(actionLabel) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.confirm_title, actionLabel, name)) },
        text = { Text(pluralStringResource(R.plurals.category_tag_count, count, count)) },
    )
}
