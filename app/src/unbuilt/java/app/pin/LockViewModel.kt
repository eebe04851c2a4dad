package app.pin

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import security.PinLockManager

public class LockViewModel(val lockManager: PinLockManager) : ViewModel() {
    /**
     * The starting state the screen sees before any input.
     */
    val mutableState: MutableStateFlow<SetPinUiState> = MutableStateFlow(SetPinUiState("", "", null, false))
    /**
     * Read-only view; only this class's holders write through mutableState.
     */
    val publicState: StateFlow<SetPinUiState> = mutableState.asStateFlow()

    companion object {
        // Keeps only the digits of the input, at most 10 of them
        @JvmStatic
        fun keepDigits(input: String): String {
            val output = StringBuilder()
            for (i in 0 until input.length) {
                val ch = input[i]
                // Character.isDigit accepts any Unicode decimal digit, not only 0-9.
                if (Character.isDigit(ch)) {
                    output.append(ch)
                }
            }
            // The cap applies after filtering: "a1b2" gives "12", and 12 digits keep the first 10.
            return output.toString().take(10)
        }
    }
}
