/*
 * Builds a coroutine block that decrypts and applies the backup at uri with the given passphrase,
 * then publishes the outcome. The result passes through three whens. One logs every
 * non-success outcome, one picks a message for success, partial and failure outcomes, and one
 * picks a prompt for the two refusals. A single state update then clears busy and stores the
 * message and prompt, and the backup state is reloaded last.
 */
package app.backup

import android.net.Uri
import android.util.Log
import com.torrolin.elratro.R
import app.strings.ResText
import backup.toDisplayText
import backup.Failure
import backup.IncompatibleBackup
import backup.SuccessResult
import backup.UnsupportedVersion
import backup.WindowsNotUpdated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Runs a config import off the main thread and turns the outcome into a message or a prompt. */
internal fun ConfigImportJob(
    viewModel: BackupViewModel,
    uri: Uri,
    passphrase: CharArray,
): suspend CoroutineScope.() -> Unit = {
    // The passphrase is wiped the instant it is no longer needed -- on success, failure, or
    // cancellation -- rather than being left to the garbage collector.
    val result =
        try {
            // The import runs on the IO dispatcher, and withContext hands its result back to
            // the job's own dispatcher, where the state update below happens.
            withContext(Dispatchers.IO) {
                // importConfig receives the same array that the finally block overwrites, so it
                // must copy anything it needs from passphrase before returning.
                BackupFileWriter(viewModel, uri, passphrase).run()
            }
        } finally {
            passphrase.fill('\u0000')
        }
    when (result) {
        is SuccessResult -> Unit
        is IncompatibleBackup ->
            Log.w("BackupViewModel", "Config import refused: ${result.conflicts.size} conflicts")
        is UnsupportedVersion ->
            Log.w("BackupViewModel", "Config import refused: format version ${result.found}")
        is WindowsNotUpdated ->
            Log.w(
                "BackupViewModel",
                "Config imported without prompt windows: ${result.detail}",
            )
        is Failure ->
            Log.w("BackupViewModel", "Config import failed: ${result.error}")
    }
    val message =
        when (result) {
            is SuccessResult ->
                ResText(
                    R.string.config_import_success,
                    listOf(
                        result.scales,
                        result.tags,
                        result.windows,
                    ),
                )
            is WindowsNotUpdated ->
                ResText(
                    R.string.config_import_partial,
                    listOf(
                        result.scales,
                        result.tags,
                        result.detail,
                    ),
                )
            is Failure ->
                ResText(
                    R.string.config_import_failed,
                    listOf(result.error.toDisplayText()),
                )
            // The refusals open a prompt instead of showing a message.
            is IncompatibleBackup, is UnsupportedVersion -> null
            else -> null
        }
    // The refusals carry the prompt to open; every other outcome clears it.
    val refusal: PromptState? =
        when (result) {
            is IncompatibleBackup -> ConflictPromptState(result.conflicts)
            is UnsupportedVersion ->
                VersionPromptState(result.found, result.fromConfigFile)
            is SuccessResult, is WindowsNotUpdated, is Failure -> null
            else -> null
        }
    viewModel._state.update {
        // Message and prompt are exclusive, since each outcome sets exactly one of them. For
        // example, SuccessResult gives a success message and a null prompt, which closes any open
        // prompt, while IncompatibleBackup gives no message and a ConflictPromptState.
        it.copy(
            busy = false,
            message = message,
            configIssue = refusal,
        )
    }
    // The backup state is reloaded after every import, whatever its outcome.
    viewModel.loadBackupState()
}
