/*
 * Holds the set-PIN screen state in one flow. Text edits filter their input into pin and confirm.
 * submit validates those values and hands a snapshot to SetPinCatcher on viewModelScope, and the
 * saving flag blocks repeat submits until that job clears it on failure. Callers read publicState,
 * while SetPinCatcher writes mutableState directly.
 */
package app.pin

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.lifecycle.viewModelScope
import app.security.PinLockManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

public class LockViewModel(val lockManager: PinLockManager) : ViewModel() {
    /**
     * Starts with an empty pin and confirm, no error and saving false.
     */
    val mutableState: MutableStateFlow<SetPinUiState> = MutableStateFlow(SetPinUiState("", "", null, false))
    val publicState: StateFlow<SetPinUiState> = mutableState.asStateFlow()

    fun onPinChanged(value: String) {
        mutableState.update { it.copy(pin = keepDigits(value)) }
    }

    fun onConfirmChanged(value: String) {
        mutableState.update { it.copy(confirm = keepDigits(value)) }
    }

    /** Set-PIN button: at least 4 digits and a matching confirm, then SetPinCatcher saves it. */
    fun submit() {
        // This snapshot is what SetPinCatcher saves, so edits made after this read are not part of
        // the save.
        val state = mutableState.value
        // A submit while saving is ignored, so a double tap launches only one save job.
        if (!state.saving) {
            val pin = state.pin
            if (pin.isEmpty() || pin.length < 4) {
                mutableState.update { s -> s.copy(error = "PIN must be at least 4 digits") }
            } else if (pin != state.confirm) {
                mutableState.update { s -> s.copy(error = "PINs don't match") }
            } else {
                mutableState.update { s -> s.copy(saving = true, error = null) }
                viewModelScope.launch { SetPinCatcher(this@LockViewModel, state).invoke() }
            }
        }
    }

    /** "Continue without a PIN" confirmed: GenerateDatabaseKeyJob stores a no-PIN key and unlocks. */
    fun continueWithoutPin() {
        viewModelScope.launch { GenerateDatabaseKeyJob(this@LockViewModel).invoke() }
    }

    companion object {
        // Keeps only the digits of the input, at most 10 of them
        @JvmStatic
        fun keepDigits(input: String): String {
            // Character.isDigit also accepts non-ASCII digits, and the limit applies after
            // filtering. For example "12a3-45" becomes "12345", and 12 typed digits keep only the
            // first 10.
            val output = StringBuilder()
            for (i in 0 until input.length) {
                val ch = input[i]
                if (Character.isDigit(ch)) {
                    output.append(ch)
                }
            }
            return output.toString().take(10)
        }
    }
}
