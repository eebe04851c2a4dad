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
     * hasExistingPin is read here from the "pin_hash" key and again after each successful save.
     */
    val state = MutableStateFlow(
        ChangePinUiState(
            hasExistingPin = lockManager.repo.prefs.contains("pin_hash"),
            current = "",
            next = "",
            confirm = "",
            saving = false,
            saved = false,
            showRemoveWarning = false,
            error = null
        )
    )
    val uiState: StateFlow<ChangePinUiState> = state.asStateFlow()

    fun onCurrentChanged(value: String) = state.update { it.copy(current = digitsOnly(value)) }

    fun onNextChanged(value: String) = state.update { it.copy(next = digitsOnly(value)) }

    fun onConfirmChanged(value: String) = state.update { it.copy(confirm = digitsOnly(value)) }

    /** Adds a PIN to a no-PIN install. */
    suspend fun setPin(form: ChangePinUiState): PinOperationResult = SetPinJob(this, form).invoke()

    /** Replaces the PIN once the current one is verified. */
    suspend fun changePin(form: ChangePinUiState): PinOperationResult = ChangePinJob(this, form).invoke()

    /** Removes the PIN once the current one is verified; the database then opens without one. */
    suspend fun removePin(form: ChangePinUiState): PinOperationResult = RemovePinJob(this, form).invoke()

    /**
     * Keeps digits only, capped at 10, e.g. "12a34" becomes "1234".
     */
    fun digitsOnly(value: String): String = value.filter(Char::isDigit).take(10)

    fun runUpdate(block: suspend () -> PinOperationResult) {
        // Set before launch so the screen shows progress and drops any earlier error.
        state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Key derivation is slow, so the job runs off the main thread.
            val result = runCatching { withContext(Dispatchers.Default) { block.invoke() } }
                .getOrElse { err ->
                    state.update { it.copy(saving = false, error = "Couldn't update PIN: ${err.message ?: err.javaClass.simpleName}") }
                    return@launch
                }
            when (val outcome = result) {
                PinOperationResult.PinSetSuccess -> state.update {
                    it.copy(saving = false, saved = true, hasExistingPin = lockManager.repo.prefs.contains("pin_hash"))
                }
                PinOperationResult.IncorrectPin -> state.update { it.copy(saving = false, error = "Current PIN is incorrect") }
                is PinOperationResult.CooldownState -> state.update {
                    // Rounds up to whole seconds: 1500 ms gives 2, 1000 ms gives 1.
                    val waitSec = (outcome.remainingMs + 999) / 1000
                    // maxOf keeps the message at 1s or more, e.g. 0 ms still reads "1s".
                    it.copy(saving = false, error = "Too many attempts. Try again in ${maxOf(1, waitSec)}s")
                }
                // Surfaces when the manager holds no in-memory DB key.
                PinOperationResult.LockedState ->
                    state.update { it.copy(saving = false, error = "App is locked; unlock and try again") }
            }
        }
    }

    /** Remove-PIN dialog confirmed. */
    fun confirmRemove() {
        // removePin gets the state read before showRemoveWarning is reset.
        val state = state.value
        this.state.update { s -> s.copy(showRemoveWarning = false) }
        runUpdate { removePin(state) }
    }

    /** Remove-PIN dialog cancelled. */
    fun cancelRemove() {
        state.update { s -> s.copy(showRemoveWarning = false) }
    }

    /** Save button: set, change, or (existing PIN, empty new fields) ask to remove the PIN. */
    fun submit() {
        val state = state.value
        val newPin = state.next
        val confirm = state.confirm
        // An existing PIN with empty new and confirm fields is a removal request and needs the
        // current PIN first.
        if (state.hasExistingPin && newPin.isEmpty() && confirm.isEmpty()) {
            if (state.current.isEmpty()) {
                this.state.update { s -> s.copy(error = "Enter your current PIN to remove it") }
            } else {
                this.state.update { s -> s.copy(showRemoveWarning = true, error = null) }
            }
        } else {
            val error = when {
                // Length is checked before the match; hasExistingPin then picks setPin or
                // changePin.
                newPin.length < 4 -> "New PIN must be at least 4 digits"
                newPin != confirm -> "PINs do not match"
                else -> null
            }
            if (error != null) {
                this.state.update { s -> s.copy(error = error) }
            } else if (!state.hasExistingPin) {
                runUpdate { setPin(state) }
            } else {
                runUpdate { changePin(state) }
            }
        }
    }
}
