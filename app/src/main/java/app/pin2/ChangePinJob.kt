/*
 * Changes the PIN: the entered current PIN goes through the lock manager's unlock attempt, and
 * only when accepted is the in-memory database key rewrapped under a key derived from the new PIN,
 * with a fresh 16-byte salt and 600000 iterations, and saved through the repository. If cachedKey
 * is null, it returns LockedState before any PIN check.
 */
package app.pin2

import app.security.PinResult
import security.CryptoUtils
import security.PinDbKeyWrap
import security.PinOperationResult

/** Verifies [ChangePinUiState.current], then re-wraps the DB key with [ChangePinUiState.next]. */
internal class ChangePinJob(
    private val viewModel: PinLockViewModel,
    private val form: ChangePinUiState
) : suspend () -> PinOperationResult {
    override suspend operator fun invoke(): PinOperationResult {
        val manager = viewModel.lockManager
        // Char arrays are used because, unlike Strings, they can be zeroed; the finally block
        // clears both arrays on every exit path.
        val currentPinChars = form.current.toCharArray()
        val newPinChars = form.next.toCharArray()
        try {
            val dbKey = manager.cachedKey ?: return PinOperationResult.LockedState
            // The current PIN goes through the manager's unlock path, so rate limiting applies and
            // LockedOut maps to a cooldown.
            return when (val result = manager.attemptUnlock(currentPinChars)) {
                is PinResult.LockedOut -> PinOperationResult.CooldownState(result.remainingMs)
                PinResult.WrongPin -> PinOperationResult.IncorrectPin
                PinResult.PinAccepted -> {
                    val newSalt = ByteArray(16).also(CryptoUtils.secureRandom::nextBytes)
                    val newDerivedKey = CryptoUtils.deriveKey(newPinChars, newSalt, 600000)
                    val newEncrypted = CryptoUtils.encryptDbKey(newDerivedKey, dbKey)
                    // The derived key is wiped as soon as the encryption has used it.
                    newDerivedKey.fill(0)
                    manager.repo.savePin(
                        newPinChars,
                        PinDbKeyWrap(
                            ciphertext = newEncrypted.ciphertext,
                            iv = newEncrypted.iv,
                            salt = newSalt,
                            iterations = 600000
                        )
                    )
                    PinOperationResult.PinSetSuccess
                }
            }
        } finally {
            currentPinChars.fill('\u0000')
            newPinChars.fill('\u0000')
        }
    }
}
