package app.pin2

import android.util.Base64
import app.security.PinResult
import security.PinOperationResult

/**
 * Verifies [ChangePinUiState.current], then keeps the in-memory DB key under the no-PIN entry
 * ("dbk_nopin", as GenerateDatabaseKeyJob stores it) and clears the PIN data, biometric key included.
 */
internal class RemovePinJob(
    private val viewModel: PinLockViewModel,
    private val form: ChangePinUiState
) : suspend () -> PinOperationResult {
    override suspend operator fun invoke(): PinOperationResult {
        val manager = viewModel.lockManager
        val currentPinChars = form.current.toCharArray()
        try {
            val dbKey = manager.cachedKey ?: return PinOperationResult.LockedState
            return when (val result = manager.attemptUnlock(currentPinChars)) {
                is PinResult.LockedOut -> PinOperationResult.CooldownState(result.remainingMs)
                PinResult.WrongPin -> PinOperationResult.IncorrectPin
                PinResult.PinAccepted -> {
                    // The no-PIN key is written before the PIN data goes, so a key entry is never missing.
                    val editor = manager.repo.prefs.edit()
                    editor.putString("dbk_nopin", Base64.encodeToString(dbKey, Base64.NO_WRAP))
                    editor.apply()
                    manager.repo.clearPinData()
                    PinOperationResult.PinSetSuccess
                }
            }
        } finally {
            currentPinChars.fill('\u0000')
        }
    }
}
