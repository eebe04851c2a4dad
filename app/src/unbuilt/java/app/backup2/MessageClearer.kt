/*
 * Shows the pending message once as a snackbar and then clears it from the view model state.
 * showSnackbar suspends until the snackbar is dismissed, so the message is cleared only
 * afterwards. With no message, nothing happens.
 */
package app.backup2

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class MessageClearer(
    private val stateHolder: State<BackupUiState>,
    private val snackbarHost: SnackbarHostState,
    private val viewModel: BackupViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = stateHolder.value.message ?: return
        snackbarHost.showSnackbar(message)
        viewModel.mutableUiState.update { it.copy(message = null) }
    }
}
