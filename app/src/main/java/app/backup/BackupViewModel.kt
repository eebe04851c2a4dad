/*
 * Holds the backup screen's UI state and runs PIN-protected exports and imports off the main
 * thread. The state flow starts with an empty file list and a flag read from lockRepo.prefs.
 * loadBackupState refreshes it when the view model is built and again after every finished job. A
 * caller first sets pinPrompt. submitPin then uses the prompt's mode to choose an export, a config
 * import or a mood import. It clears the prompt, marks the state busy, and on completion posts a
 * result message and clears busy.
 */
package app.backup

import android.util.Log
import com.torrolin.elratro.R
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import backup.ConfigImporter
import backup.ConfigSerializer
import backup.ContentSource
import backup.ImportResult
import backup.MediaStoreWriter
import backup.MoodConfigImporter
import backup.importErrorMessage
import app.security.LockRepository
import app.security.PinLockManager
import app.strings.PluralText
import app.strings.ResText
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BackupViewModel(
    val serializer: ConfigSerializer,
    val csvExporter: ContentSource,
    val store: MediaStoreWriter,
    val importer: MoodConfigImporter,
    val configImporter: ConfigImporter,
    val lockManager: PinLockManager,
    val lockRepo: LockRepository,
) : ViewModel() {
    /**
     * The arguments follow BackupUiState's constructor order. The fifth comes from the
     * "allow_unsafe_exports" preference and is false when it was never set. The field is internal
     * and SaveTextCoroutine writes to it directly.
     */
    internal val _state = MutableStateFlow(
        BackupUiState(
            emptyList(),
            false,
            null,
            null,
            lockRepo.prefs.getBoolean("allow_unsafe_exports", false),
            null,
        )
    )
    val state: StateFlow<BackupUiState> = _state.asStateFlow()

    init {
        // Starts the first refresh as soon as the view model exists. The result arrives
        // asynchronously, so state briefly shows the empty list.
        loadBackupState()
    }

    // Prompt handling ------------------------------------------------------
    fun dismissDialogs() {
        // Clears only the prompt; busy and message keep their values.
        _state.update { it.copy(pinPrompt = null) }
    }

    fun loadBackupState() {
        // Each call launches its own refresh in viewModelScope, so overlapping calls can run at
        // the same time.
        viewModelScope.launch { BackupStateRefresh(this@BackupViewModel).run() }
    }

    fun submitPin(secret: CharArray) {
        val prompt = _state.value.pinPrompt
        // With no open prompt there is nothing to act on, so the PIN is wiped and ignored.
        if (prompt == null) {
            secret.fill('\u0000')
            return
        }
        val mode = prompt.mode
        val isConfig = mode.isConfig
        if (mode.isExport) {
            // Exports need a PIN of at least 8 characters
            if (secret.size < 8) {
                secret.fill('\u0000')
                // For example, a 6-character PIN is wiped and the prompt closes with a plural
                // message carrying the count 8; no export starts.
                _state.update { it.copy(message = PluralText(R.plurals.backup_password_too_short, 8), pinPrompt = null) }
            } else {
                // The prompt is cleared before launching, so a second submit finds no prompt and
                // returns early.
                _state.update { it.copy(busy = true, message = null, pinPrompt = null) }
                viewModelScope.launch {
                    val message = try {
                        try {
                            // The export body is ConfigExportJob on Dispatchers.IO; whatever it
                            // returns becomes the state message.
                            withContext(Dispatchers.IO, ConfigExportJob(this@BackupViewModel, isConfig, secret))
                        } catch (e: Throwable) {
                            Log.w("BackupViewModel", "Export failed", e)
                            // Any throwable becomes a message. It carries the exception text or,
                            // if that is null, the exception class's simple name.
                            ResText(R.string.backup_export_failed, listOf(e.message ?: e.javaClass.simpleName))
                        }
                    } finally {
                        // Wipes the PIN whether the export returned or threw.
                        secret.fill('\u0000')
                    }
                    _state.update { it.copy(busy = false, message = message) }
                    // Reloads the state so the list reflects the export.
                    loadBackupState()
                }
            }
        } else {
            val uri = prompt.importUri
            // An import prompt without a URI just closes; the PIN is wiped and nothing is read.
            if (uri == null) {
                secret.fill('\u0000')
                _state.update { it.copy(busy = false, pinPrompt = null) }
            } else {
                _state.update { it.copy(busy = true, message = null, pinPrompt = null) }
                if (isConfig) {
                    // Config imports run as ConfigImportJob, which receives the URI and the PIN.
                    viewModelScope.launch(block = ConfigImportJob(this, uri, secret))
                } else {
                    viewModelScope.launch {
                        val message = try {
                            // The mood import runs on Dispatchers.IO. On success the message
                            // reports the entry, scale, tag and window counts. On failure the
                            // reason is logged and turned into text by importErrorMessage.
                            when (val result = withContext(Dispatchers.IO) { importer.importConfig(uri, secret) }) {
                                is ImportResult.Success -> ResText(
                                    R.string.backup_import_success,
                                    listOf(result.importedRecords, result.importedScales, result.importedTags, result.importedWindows),
                                )
                                is ImportResult.Failure -> {
                                    Log.w("BackupViewModel", "Import failed: ${result.error}")
                                    ResText(R.string.backup_import_failed, listOf(importErrorMessage(result.error)))
                                }
                                else -> ResText(R.string.backup_import_failed, listOf(result.toString()))
                            }
                        } catch (e: Throwable) {
                            // A reader error other than a typed one still ends the import with a
                            // message and clears busy.
                            Log.w("BackupViewModel", "Import failed", e)
                            ResText(R.string.backup_import_failed, listOf(e.message ?: e.javaClass.simpleName))
                        } finally {
                            // Wipes the PIN whether the import returned or threw.
                            secret.fill('\u0000')
                        }
                        _state.update { it.copy(busy = false, message = message) }
                        loadBackupState()
                    }
                }
            }
        }
    }

    // Screen actions ---------------------------------------------------------
    fun dismissConfigIssue() {
        _state.update { it.copy(configIssue = null) }
    }

    fun requestExport() {
        _state.update { it.copy(pinPrompt = PinPrompt(ExportTarget.Export)) }
    }

    fun requestCsvExport() {
        // The export is refused with a message unless the preference is explicitly true; a
        // missing key counts as false.
        if (!lockRepo.prefs.getBoolean("allow_unsafe_exports", false)) {
            _state.update { it.copy(message = ResText(R.string.backup_csv_not_allowed)) }
        } else {
            // Busy is set and any old message cleared before the coroutine starts, so the UI
            // shows progress while CsvExportJob runs.
            _state.update { it.copy(busy = true, message = null) }
            viewModelScope.launch(block = CsvExportJob(this))
        }
    }

    fun requestConfigExport() {
        _state.update { it.copy(pinPrompt = PinPrompt(ExportTarget.ExportConfig)) }
    }

    /** A file chosen for a full restore: asks for its password. */
    fun requestImport(uri: Uri) {
        _state.update { it.copy(pinPrompt = PinPrompt(ExportTarget.Import, uri)) }
    }

    /** A file chosen for a config import: asks for its password. */
    fun requestConfigImport(uri: Uri) {
        _state.update { it.copy(pinPrompt = PinPrompt(ExportTarget.ImportConfig, uri)) }
    }
}
