/*
 * Runs backup work for a screen and publishes the results as one BackupUiState through a
 * StateFlow. refresh reloads the list of backup files on the IO dispatcher. Export and import run
 * on the Default dispatcher inside viewModelScope. Each of them writes a result message, clears
 * busy and then calls refresh so the file list reflects the new file. A passphrase export or
 * import needs a pinPrompt in the state before submitPassphrase is called, and the prompt's mode
 * picks the branch.
 */
package app.backup2

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.backup2.BackupFileQuery
import app.backup.BackupImporter
import app.backup.BackupSerializer
import app.backup.CsvExporter
import app.backup.ImportFailure
import app.backup.ImportSuccess
import app.backup.MediaStoreBackupWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate
import app.security.PinLockManager
import app.security.LockRepository as PreferencesRepository

/**
 * store is public while the other dependencies are private.
 */
class BackupViewModel(
    private val serializer: BackupSerializer,
    private val csvExporter: CsvExporter,
    val store: MediaStoreBackupWriter,
    private val importer: BackupImporter,
    private val lockManager: PinLockManager,
    private val lockRepo: PreferencesRepository,
) : ViewModel() {

    /**
     * Starts with no files, no message and no prompt. allowUnsafeExports comes from the
     * preferences key and defaults to false when the key is unset.
     */
    private val _state = MutableStateFlow(
        BackupUiState(
            files = emptyList(),
            busy = false,
            message = null,
            pinPrompt = null,
            allowUnsafeExports = lockRepo.prefs.getBoolean("allow_unsafe_exports", false),
        )
    )
    val state: StateFlow<BackupUiState> = _state.asStateFlow()

    /**
     * Loads the file list as soon as the view model is created, so the first state collected can
     * already be updated.
     */
    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // The query receives this view model and the launching scope, and runs off the main
            // thread.
            val files = withContext(Dispatchers.IO) { BackupFileQuery(this@BackupViewModel)(this) }
            // copy keeps busy, message and pinPrompt and replaces only the files and the re-read
            // preference flag.
            _state.update {
                it.copy(
                    files = files,
                    allowUnsafeExports = lockRepo.prefs.getBoolean("allow_unsafe_exports", false),
                )
            }
        }
    }

    fun startExportCsv() {
        viewModelScope.launch {
            val result = runCatching {
                withContext(Dispatchers.Default) {
                    val body = csvExporter.exportCsv()
                    // The name is a fixed prefix, the current date in the writer's ISO_DATE format
                    // and the .csv suffix. This gives one name per day.
                    val fileName = "mood-cairns-export-" +
                        LocalDate.now().format(MediaStoreBackupWriter.ISO_DATE) + ".csv"
                    store.writeBackupFile(fileName, body, "text/csv")
                    "Exported $fileName (unencrypted)"
                }
            }.getOrElse {
                Log.w("BackupViewModel", "CSV export failed", it)
                "Export failed: ${it.message ?: it.javaClass.simpleName}"
            }
            _state.update { it.copy(busy = false, message = result) }
            refresh()
        }
    }

    fun submitPassphrase(secret: CharArray) {
        // Reads a snapshot. With no pending prompt, the secret is passed to t3.k.I and nothing
        // else happens.
        val prompt = _state.value.pinPrompt
        if (prompt == null) {
            t3.k.I(secret)
            return
        }
        when (prompt.mode) {
            PinPromptMode.EXPORT -> {
                // A 7-character passphrase stops here. The prompt is cleared and an error message
                // is shown, so nothing is serialized.
                if (secret.size < 8) {
                    t3.k.I(secret)
                    _state.update { it.copy(message = "Passphrase must be at least 8 characters", pinPrompt = null) }
                    return
                }
                // Clearing pinPrompt before launching means a second submit lands in the null
                // branch instead of starting another export.
                _state.update { it.copy(busy = true, message = null, pinPrompt = null) }
                viewModelScope.launch {
                    val result = try {
                        withContext(Dispatchers.Default) {
                            val bytes = serializer.serialize(secret)
                            val fileName = "mood-cairns-backup-" +
                                LocalDate.now().format(MediaStoreBackupWriter.ISO_DATE) + ".json"
                            store.writeBackupFile(fileName, bytes, "application/json")
                            "Exported $fileName"
                        }
                    } catch (t: Throwable) {
                        Log.w("BackupViewModel", "Export failed", t)
                        "Export failed: ${t.message ?: t.javaClass.simpleName}"
                    } finally {
                        t3.k.I(secret)
                    }
                    _state.update { it.copy(busy = false, message = result) }
                    refresh()
                }
            }
            PinPromptMode.IMPORT -> {
                val uri = prompt.importUri
                // An import prompt without a URI is dismissed without a message.
                if (uri == null) {
                    t3.k.I(secret)
                    _state.update { it.copy(pinPrompt = null, busy = false) }
                    return
                }
                _state.update { it.copy(busy = true, message = null, pinPrompt = null) }
                viewModelScope.launch {
                    val result = try {
                        // The result is either a count summary or the failure reason from the
                        // importer.
                        val import = withContext(Dispatchers.Default) { importer.importFrom(uri, secret) }
                        when (import) {
                            is ImportSuccess ->
                                "Imported ${import.entries} entries, ${import.scales} scales, " +
                                    "${import.tags} tags, ${import.windows} windows"
                            is ImportFailure -> "Import failed: ${import.reason}"
                        }
                    } finally {
                        t3.k.I(secret)
                    }
                    _state.update { it.copy(busy = false, message = result) }
                    refresh()
                }
            }
        }
    }

}
