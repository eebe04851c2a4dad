/*
 * The "backup" route: export (encrypted full backup, settings only, unencrypted CSV when allowed),
 * import from a chosen file, and the files in Documents/ElraTro. Its dialogs are the password
 * prompt (BackupFormContent), the refusals of a config import (conflicts, unsupported version)
 * and its messages show in a snackbar.
 */
package app.backup

import android.content.res.Resources
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import backup.BackupFileInfo
import backup.MoodConfigIssue
import backup.ScaleMissing
import backup.ScaleRangeTooNarrow
import backup.TagMissing
import com.torrolin.elratro.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupScreen(onBack: () -> Unit, vm: BackupViewModel? = null) {
    val model = vm ?: viewModel()
    val state = model.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    val resources = LocalContext.current.resources
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.requestImport(uri)
    }
    val configImportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.requestConfigImport(uri)
    }
    // Each new message shows once in the snackbar and is then cleared.
    val message = state.value.message
    LaunchedEffect(message) {
        SaveTextCoroutine(message?.resolve(resources), snackbar, model)(this)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.backup_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar, snackbar = snackbarContent) },
    ) { padding ->
        BackupSettingsContent(padding, model, state, importLauncher, configImportLauncher)
    }
    state.value.pinPrompt?.let { prompt -> PinPromptDialog(prompt, model) }
    state.value.configIssue?.let { issue -> ConfigIssueDialog(issue, resources, model::dismissConfigIssue) }
}

/**
 * The password prompt: an export asks for the password twice, an import once. Continue hands
 * the characters to submitPin and clears both fields; Cancel clears them and closes the prompt.
 */
@Composable
fun PinPromptDialog(prompt: PinPrompt, model: BackupViewModel) {
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val export = prompt.mode.isExport
    val mismatch = export && confirm.value != password.value
    AlertDialog(
        onDismissRequest = { cancelPrompt(password, confirm, model::dismissDialogs) },
        confirmButton = {
            TextButton(
                onClick = { submitPrompt(password, confirm, model::submitPin) },
                enabled = password.value.isNotEmpty() && !mismatch,
                content = buttonLabel(0),
            )
        },
        dismissButton = {
            TextButton(onClick = { cancelPrompt(password, confirm, model::dismissDialogs) }, content = buttonLabel(1))
        },
        text = {
            BackupFormContent(
                stringResource(if (export) R.string.backup_password_title_export else R.string.backup_password_title_import),
                export && password.value.length < 8,
                if (export) 8 else 0,
                if (export) stringResource(R.string.backup_password_confirm) else null,
                mismatch,
                password,
                stringResource(R.string.backup_password),
                confirm,
            )()
        },
    )
}

/** Copies the password out and clears both fields before the callback gets the chars. */
private fun submitPrompt(pin: MutableState<String>, other: MutableState<String>, onSubmit: (CharArray) -> Unit) {
    val chars = pin.value.toCharArray()
    pin.value = ""
    other.value = ""
    onSubmit(chars)
}

private fun cancelPrompt(pin: MutableState<String>, other: MutableState<String>, onCancel: () -> Unit) {
    pin.value = ""
    other.value = ""
    onCancel()
}

/** A refused config import: the conflicts it would cause, or the file's unsupported version. */
@Composable
fun ConfigIssueDialog(issue: ConfigIssue, resources: Resources, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = buttonLabel(2)) },
        title = {
            Text(stringResource(if (issue is ConflictPromptState) R.string.config_conflict_title else R.string.config_version_title))
        },
        text = {
            when (issue) {
                is ConflictPromptState -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(stringResource(R.string.config_conflict_text))
                    issue.conflicts.forEach { Text(conflictText(it, resources)) }
                }
                is VersionPromptState -> Text(stringResource(R.string.config_version_text, issue.found))
            }
        },
    )
}

private fun conflictText(conflict: MoodConfigIssue, resources: Resources): String =
    when (conflict) {
        is ScaleMissing -> resources.getString(R.string.config_conflict_scale_missing, conflict.scale.name, conflict.entryCount)
        is ScaleRangeTooNarrow -> resources.getString(
            R.string.config_conflict_scale_range, conflict.scale.name, conflict.entryCount, conflict.newMin, conflict.newMax,
        )
        is TagMissing -> resources.getString(R.string.config_conflict_tag_missing, conflict.tag.name, conflict.entryCount)
        else -> conflict.toString()
    }

/** Export and import of the settings alone. */
object ConfigBackupSection {
    @Composable
    fun Buttons(enabled: Boolean, onExport: () -> Unit, onImport: () -> Unit) {
        OutlinedButton(onClick = onExport, modifier = Modifier.fillMaxWidth(), enabled = enabled, content = buttonLabel(6))
        OutlinedButton(onClick = onImport, modifier = Modifier.fillMaxWidth(), enabled = enabled, content = buttonLabel(7))
    }
}

internal object BackupButtonLabels {
    val export = buttonLabel(3)
    val exportCsv = buttonLabel(4)
    val import = buttonLabel(5)
}

/** One listed backup file: its name, a settings-only label, then its date and size. */
@Composable
fun BackupFileRow(file: BackupFileInfo) {
        // The date is shown in the device zone; the Context renders the size.
        val modifier = Modifier.padding(12.dp)
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(text = file.displayName, style = MaterialTheme.typography.bodyLarge)
            // A configuration-only backup gets an extra label line in the primary colour, under
            // the name.
            if (file.isConfigOnly) {
                Text(
                    text = stringResource(R.string.backup_config_only),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // filterNotNull drops any unset slot before the join, so a missing part leaves no
            // stray separator. Both slots are always set here, so the line reads date, separator
            // resource, then size.
            val strings = arrayOfNulls<String>(2)
            val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(file.dateMs), ZoneId.systemDefault())
            strings[0] = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).format(time)
            // The Context lets Formatter render the byte count in short, locale-aware units rather
            // than as a raw number.
            strings[1] = Formatter.formatShortFileSize(LocalContext.current, file.sizeBytes)
            Text(
                text = strings.filterNotNull().joinToString(stringResource(R.string.detail_separator)),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
}

/** The backup screen's body: description, export and import buttons, and the file list. */
@Composable
fun BackupSettingsContent(
    padding: PaddingValues,
    model: BackupViewModel,
    state: State<BackupUiState>,
    importLauncher: ActivityResultLauncher<Array<String>>,
    configImportLauncher: ActivityResultLauncher<Array<String>>,
) {
        // Reading the State's value during composition subscribes this screen to it, so a change
        // in backup state redraws the buttons and the file list. importLauncher picks a file for a
        // full restore and configImportLauncher one for a config import.
        val uiState = state.value
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.backup_intro),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Every action here is enabled only while busy is false, so no second export or
            // import can start from this screen while one is running.
            Button(
                onClick = model::requestExport,
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.busy,
                content = BackupButtonLabels.export,
            )
            // The CSV export button and its warning text, shown in the error colour, appear only
            // when allowUnsafeExports is true.
            if (uiState.allowUnsafeExports) {
                OutlinedButton(
                    onClick = model::requestCsvExport,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !uiState.busy,
                    content = BackupButtonLabels.exportCsv,
                )
                Text(
                    text = stringResource(R.string.backup_csv_warning),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            OutlinedButton(
                onClick = { importLauncher.launch(arrayOf("*/*")) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.busy,
                content = BackupButtonLabels.import,
            )
            // The config section gets the same busy-based enabled flag, so its buttons lock
            // together with the others.
            ConfigBackupSection.Buttons(
                !uiState.busy,
                model::requestConfigExport,
                { configImportLauncher.launch(arrayOf("*/*")) },
            )
            Text(
                text = stringResource(R.string.backup_files_title),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.titleMedium,
            )
            // An empty file list shows a placeholder message instead of an empty LazyColumn.
            if (uiState.files.isEmpty()) {
                Text(text = stringResource(R.string.backup_no_files), color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(uiState.files, key = { it.uri.toString() }) { file -> BackupFileRow(file) }
                }
            }
        }
}
