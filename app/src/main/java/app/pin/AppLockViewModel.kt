/*
 * Drives the app lock screen through a LockUiState flow that the UI observes. At construction it
 * starts a lockout countdown if the lock manager still reports time remaining. There are two
 * unlock paths: the biometric path runs LoadBiometricKeyJob on the IO dispatcher, and the PIN path
 * checks the PIN length before handing off to unlockWithPin. The busy flag keeps attempts from
 * overlapping. A successful unlock cancels any countdown and resets the state to its defaults.
 */
package app.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.security.PinLockManager

class AppLockViewModel(internal val lockManager: PinLockManager) : ViewModel() {
    internal val _uiState = MutableStateFlow(LockUiState())
    val uiState: StateFlow<LockUiState> = _uiState.asStateFlow()

    // Countdown of the current lockout; cancelled on unlock or replaced when a new lockout starts.
    internal var lockoutJob: Job? = null

    init {
        val remaining = lockManager.getLockoutRemainingMillis()
        if (remaining > 0L) {
            lockoutJob?.cancel()
            lockoutJob = viewModelScope.launch { lockoutCountdown(remaining) }
        }
    }

    /**
     * Counts down in steps of at most one second and publishes the remaining time before each
     * step. For example, 2500 ms shows 2500, then 1500, then 500. It then clears both the
     * countdown and the error, so submit accepts input again.
     */
    internal suspend fun lockoutCountdown(durationMs: Long) {
        var remaining = durationMs
        while (remaining > 0) {
            _uiState.update { it.copy(lockoutRemainingMs = remaining) }
            val tick = minOf(remaining, 1000L)
            delay(tick)
            remaining -= tick
        }
        _uiState.update { it.copy(lockoutRemainingMs = null, error = null) }
    }

    fun startUnlock() {
        // Ignores taps while another unlock is running, so two key loads never overlap.
        if (_uiState.value.busy) return
        _uiState.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            try {
                val opened = withContext(Dispatchers.IO) { LoadBiometricKeyJob(this@AppLockViewModel).invoke() }
                if (opened) {
                    lockoutJob?.cancel()
                    _uiState.value = LockUiState()
                } else {
                    // A false result only clears busy and leaves the error empty.
                    _uiState.update { it.copy(busy = false) }
                }
            } catch (e: Throwable) {
                val detail = e.message ?: e.javaClass.simpleName
                _uiState.update { it.copy(busy = false, error = "Couldn't unlock: $detail") }
            }
        }
    }

    /** Keeps only digits, at most 10, as the PIN fields do. */
    fun onPinChanged(value: String) {
        _uiState.update { it.copy(pin = LockViewModel.keepDigits(value)) }
    }

    /** Unlock button: nothing while busy or locked out; a PIN under 4 digits only sets an error. */
    fun submit() {
        val state = _uiState.value
        val pin = state.pin
        if (!state.busy && state.lockoutRemainingMs == null) {
            if (pin.isEmpty() || pin.length < 4) {
                _uiState.update { s -> s.copy(error = "PIN must be at least 4 digits") }
            } else {
                _uiState.update { s -> s.copy(busy = true, error = null) }
                viewModelScope.launch { unlockWithPin(pin) }
            }
        }
    }
}
