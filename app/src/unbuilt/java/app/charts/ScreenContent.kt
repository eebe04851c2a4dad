/*
 * Draws an edit form for an EditViewModel, but only once its state has loaded: a type picker, a
 * name field with its error line, a save button, and a remove button for an item that already
 * exists. Every value shown comes from uiState, and every user action goes straight to the view
 * model through setType, setName, save or delete. The only state held outside the view model is
 * the caller-owned expanded flag, which opens and closes the type menu.
 */
package app.charts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.edit.EditUiState
import app.edit.EditViewModel

/**
 * ExposedDropdownMenuBox and menuAnchor are experimental Material 3 APIs, which is why the opt-in
 * is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenContent(
    padding: PaddingValues,
    viewModel: EditViewModel,
    uiState: State<EditUiState>,
    expanded: MutableState<Boolean>,
    onRemoved: State<() -> Unit>,
) {
    // Delegating with by reads uiState.value on each access, so this composable recomposes
    // whenever the view model publishes a new EditUiState.
    val state by uiState
    // Nothing is drawn until loading finishes, so the fields never show defaults that are then
    // overwritten.
    if (state.loaded) {
        // The caller's padding is applied before fillMaxSize and the fixed 16 dp after it, so the
        // form stays clear of the scaffold's bars and then gets its own margin; spacedBy puts 12
        // dp between each child.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Tapping the anchor field flips expanded through onExpandedChange, and the same flag
            // drives the menu below, so the field and the menu stay in step.
            ExposedDropdownMenuBox(
                expanded = expanded.value,
                onExpandedChange = { expanded.value = it },
            ) {
                // The field is read-only with a no-op change handler, so the type changes only
                // through the menu. menuAnchor places the menu against this field.
                OutlinedTextField(
                    value = state.type.name,
                    onValueChange = {},
                    readOnly = true,
                    modifier = Modifier.menuAnchor().fillMaxWidth(),
                )
                // Tapping outside the menu closes it without changing the type.
                ExposedDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                ) {
                    // There is one item for each entry in typeOptions, in list order, so an empty
                    // list gives an empty menu; choosing an item sends it to setType and closes
                    // the menu in the same click.
                    state.typeOptions.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(type.name) },
                            onClick = {
                                viewModel.setType(type)
                                expanded.value = false
                            },
                        )
                    }
                }
            }
            // Each keystroke goes to setName, and the field shows state.name back, so typed text
            // appears only after the view model has stored it.
            OutlinedTextField(
                value = state.name,
                onValueChange = viewModel::setName,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Name") },
                singleLine = true,
            )
            // The error line appears only while nameError is non-null, directly under the field it
            // refers to.
            state.nameError?.let { err -> Text(err, color = MaterialTheme.colorScheme.error) }
            // Disabled while a save is running, so repeated taps cannot start a second save.
            Button(
                onClick = viewModel::save,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isSaving,
            ) { Text(if (state.isSaving) "Saving\u2026" else "Save") }
            // Remove is offered only when editingId is nonzero.
            if (state.editingId != 0L) {
                // onRemoved is read when clicked, not when composed, so the latest callback
                // reaches delete.
                OutlinedButton(
                    onClick = { viewModel.delete(onRemoved.value) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.isDeleting,
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                ) { Text(if (state.isDeleting) "Removing\u2026" else "Remove") }
            }
        }
    }
}
