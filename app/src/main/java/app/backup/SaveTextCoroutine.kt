/*
 * Coroutine body that shows a text in a snackbar and then clears the view model's message.
 */
package app.backup

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class SaveTextCoroutine(
    private val text: String?,
    private val snackbarHost: SnackbarHostState,
    private val viewModel: BackupViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null text ends the job at once and leaves state untouched.
        val value = this.text ?: return
        snackbarHost.showSnackbar(value)
        // This runs only after showSnackbar returns, so the message stays set while the snackbar
        // is visible.
        viewModel._state.update { current ->
            current.copy(
                message = null,
            )
        }
    }
}
