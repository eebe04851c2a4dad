/*
 * Builds a coroutine block that runs the CSV save on the IO dispatcher and turns any thrown error
 * but cancellation into a failure message. It then clears busy, shows the message and reloads the
 * backup state.
 */
package app.backup

import android.util.Log
import com.torrolin.elratro.R
import app.strings.ResText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Computes and saves the CSV off the main thread, then publishes the outcome. A failure is
 * logged and shown as a message.
 */
internal fun CsvExportJob(viewModel: BackupViewModel): suspend CoroutineScope.() -> Unit = {
    val outcome =
        try {
            withContext(Dispatchers.IO, CsvExportSaveJob(viewModel))
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (failure: Throwable) {
            Log.w("BackupViewModel", "CSV export failed", failure)
            // A throwable with a null message falls back to its simple class name, so an
            // IOException without text shows as IOException.
            ResText(R.string.csv_failed, listOf(failure.message ?: failure.javaClass.simpleName))
        }
    viewModel._state.update { it.copy(busy = false, message = outcome) }
    // The backup state is reloaded whatever the outcome.
    viewModel.loadBackupState()
}
