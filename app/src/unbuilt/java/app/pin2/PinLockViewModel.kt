package app.pin2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.security.PinLockManager
import security.PinOperationResult

class PinLockViewModel(val lockManager: PinLockManager) : ViewModel() {

    /**
     * hasExistingPin is read once here from the "pin_hash" key and is not refreshed after a save.
     */
    private val _uiState = MutableStateFlow(
        ChangePinUiState(
            hasExistingPin = lockManager.repository.prefs.contains("pin_hash"),
            current = "",
            next = "",
            confirm = "",
            saving = false,
            saved = false,
            showRemoveWarning = false,
            error = null
        )
    )
    val uiState: StateFlow<ChangePinUiState> = _uiState.asStateFlow()

    /**
     * Keeps digits only, capped at 10, e.g. "12a34" becomes "1234".
     */
    fun digitsOnly(value: String): String = value.filter(Char::isDigit).take(10)

    fun updatePin(block: suspend () -> PinOperationResult) {
        // Set before launch so the screen shows progress and drops any earlier error.
        _uiState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Key derivation is slow, so the job runs off the main thread.
            val result = runCatching { withContext(Dispatchers.Default) { block.invoke() } }
                .getOrElse { err ->
                    _uiState.update { it.copy(saving = false, error = "Couldn't update PIN: ${err.message ?: err.javaClass.simpleName}") }
                    return@launch
                }
            when (val outcome = result) {
                PinOperationResult.PinSetSuccess -> _uiState.update { it.copy(saving = false, saved = true) }
                PinOperationResult.IncorrectPin -> _uiState.update { it.copy(saving = false, error = "Current PIN is incorrect") }
                is PinOperationResult.CooldownState -> _uiState.update {
                    // Rounds up to whole seconds: 1500 ms gives 2, 1000 ms gives 1.
                    val waitSec = (outcome.remainingMs + 999) / 1000
                    // maxOf keeps the message at 1s or more, e.g. 0 ms still reads "1s".
                    it.copy(saving = false, error = "Too many attempts. Try again in ${maxOf(1, waitSec)}s")
                }
                // Surfaces when the manager holds no in-memory DB key.
                PinOperationResult.LockedState ->
                    _uiState.update { it.copy(saving = false, error = "App is locked; unlock and try again") }
            }
        }
    }
}
