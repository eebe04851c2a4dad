/*
 * The tag editor ("tag_edit" route): a
 * scaffold with a top bar and back, the name field, the column picker (1-3), Save and, for a
 * stored tag, Delete with a confirm dialog that names how many entries carry the tag. It pops back
 * when the tag is saved or deleted.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.colorpicker.SettingLabelContent
import app.strings.asString
import app.tag.SegmentedRowContent
import app.tag.TagEditUiState
import app.tagedit.TagEditViewModel
import com.torrolin.elratro.R
import java.text.NumberFormat

/**
 * Drives the tag editor from TagEditViewModel.uiState. The view model owns every form value; this
 * function adds only the delete-confirm flag and the way back. The way back is taken either from
 * the top bar or by the two effects below, once saved or deleted turns true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScaffoldWithBack(
    onBack: () -> Unit,
    vm: TagEditViewModel? = null,
) {
    // A view model that is passed in is used first. Otherwise the viewModel() factory supplies one
    // from the current ViewModelStoreOwner.
    val viewModel: TagEditViewModel = vm ?: viewModel<TagEditViewModel>()
    // Every read of state.value, here and in ScreenContent, makes the reader recompose when
    // uiState emits.
    val state = viewModel.uiState.collectAsState()
    // The flag lives here and not in the view model, so it is reset whenever this screen leaves
    // composition.
    val confirmDelete = remember { mutableStateOf(false) }

    val saved = state.value.saved
    // The effect is keyed on saved, so it runs again only when the flag changes. onBack runs once,
    // when saved turns from false to true, and a run while saved is false does nothing.
    LaunchedEffect(saved) { if (saved) onBack() }

    val deleted = state.value.deleted
    // Deletion works the same way on its own flag, so either flag turning true leads back,
    // separately from the other.
    LaunchedEffect(deleted) { if (deleted) onBack() }

    // An id of 0 marks a tag that is not stored yet. For such a tag the title reads new_tag, and
    // ScreenContent hides Delete.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (state.value.id == 0L) R.string.new_tag else R.string.edit_tag)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
                },
            )
        },
    ) { padding -> ScreenContent(padding, state, viewModel, confirmDelete) }

    // The dialog stays shown while confirmDelete is true; Cancel and Delete both clear it.
    if (confirmDelete.value) {
        // delete() is called before the flag is cleared, so the dialog closes at once. The return
        // happens later, when deleted turns true. The body is built by SettingLabelContent from
        // the name and the whole state, then invoked with ().
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.delete()
                    confirmDelete.value = false
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete.value = false }) { Text(stringResource(R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.delete_tag)) },
            text = { SettingLabelContent(state.value.name, state, 1)() },
        )
    }
}

/** The editor form: name, column, error, Save and (for a stored tag) Delete. */
@Composable
private fun ScreenContent(
    padding: androidx.compose.foundation.layout.PaddingValues,
    state: State<TagEditUiState>,
    viewModel: TagEditViewModel,
    confirmDelete: MutableState<Boolean>,
) {
    // All widgets below read this one snapshot, so they show the same state within a
    // recomposition.
    val ui = state.value
    // The scaffold padding comes first, then scrolling, then the 16dp inset. Because of that
    // order, the inset scrolls with the form rather than staying fixed.
    Column(
        Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The field turns red whenever any error is set. The message text appears further down,
        // below the column picker.
        OutlinedTextField(
            value = ui.name,
            onValueChange = viewModel::setName,
            label = { Text(stringResource(R.string.name)) },
            singleLine = true,
            isError = ui.error != null,
            modifier = Modifier.fillMaxWidth(),
        )
        Text(stringResource(R.string.tag_column_picker), style = MaterialTheme.typography.labelLarge)
        // The format is remembered so it is not rebuilt on each recomposition. It goes to
        // SegmentedRowContent together with columnIndex and setColumnIndex.
        val numberFormat = remember { NumberFormat.getIntegerInstance() }
        SingleChoiceSegmentedButtonRow {
            // SegmentedRowContent returns a lambda over the row's scope. Invoking it with this
            // puts its buttons inside the SingleChoiceSegmentedButtonRow.
            SegmentedRowContent(ui.columnIndex, viewModel::setColumnIndex, numberFormat)(this)
        }
        // The error is a TextSource, resolved in composition against the current resources.
        ui.error?.let { Text(it.asString(), color = MaterialTheme.colorScheme.error) }
        // Save stays disabled until loaded is set and while saving runs, so it cannot save before
        // loading ends or start a second save.
        Button(onClick = viewModel::save, enabled = ui.loaded && !ui.saving, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.save))
        }
        // A tag with id 0 is not stored yet, so there is nothing to delete.
        if (ui.id != 0L) {
            // This button only opens the dialog. It is disabled while deleting, so a delete in
            // progress cannot be asked for again.
            OutlinedButton(onClick = { confirmDelete.value = true }, enabled = !ui.deleting, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.delete))
            }
        }
    }
}
