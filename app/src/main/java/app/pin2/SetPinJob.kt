package app.pin2

import security.CryptoUtils
import security.PinDbKeyWrap
import security.PinOperationResult

/** Wraps the in-memory DB key with [ChangePinUiState.next] under a fresh salt. */
internal class SetPinJob(
    private val viewModel: PinLockViewModel,
    private val form: ChangePinUiState
) : suspend () -> PinOperationResult {
    override suspend operator fun invoke(): PinOperationResult {
        val manager = viewModel.lockManager
        val newPinChars = form.next.toCharArray()
        try {
            // The in-memory DB key is wrapped under the newly entered PIN
            // (the stored no-PIN copy is cleared below).
            val dbKey = manager.cachedKey ?: return PinOperationResult.LockedState

            // A fresh 16-byte salt each time gives a new derived key even when the PIN is
            // unchanged.
            val newSalt = ByteArray(16).also(CryptoUtils.secureRandom::nextBytes)
            // The iteration count must match pbkdf2Iterations in the saved wrap, 600000 in both
            // places.
            val newDerivedKey = CryptoUtils.deriveKey(newPinChars, newSalt, 600000)
            val newEncrypted = CryptoUtils.encryptDbKey(newDerivedKey, dbKey)
            // Wiped once the wrap is built; only the wrapped form leaves this method.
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
            val editor = manager.repo.prefs.edit()
            editor.remove("dbk_nopin")
            editor.apply()
            manager.repo.onPinEnabled()
            return PinOperationResult.PinSetSuccess
        } finally {
            // Runs on every exit, including the LockedState return and exceptions.
            newPinChars.fill('\u0000')
        }
    }
}
