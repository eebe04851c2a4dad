/*
 * Saves a new PIN and unlocks. It stores a salted hash of the PIN, creates a random 32-byte
 * database key and stores that key encrypted under a key derived from the PIN. It then caches the
 * key, opens moodHolder with it, refreshes the biometric copy, starts a write job and marks the
 * lock Unlocked. It runs on Dispatchers.Default under SetPinCatcher, which turns any exception
 * thrown here into an error on the screen state.
 */
package app.pin

import android.util.Base64
import kotlinx.coroutines.launch
import app.security.PinHasher
import app.security.Unlocked
import security.CryptoUtils
import security.ScheduleWriteCoroutine

internal class SetPinAction(
    private val viewModel: LockViewModel,
    private val state: SetPinUiState
) {
    public suspend operator fun invoke() {
        val lockManager = viewModel.lockManager
        // The PIN is copied into a char array so it can be wiped once the key derivation below is
        // done.
        val pinChars = state.pin.toCharArray()
            val repository = lockManager.repo
            val pinHash = PinHasher.hashPin(pinChars)
            repository.prefs.edit().apply {
                // NO_WRAP, so the stored strings carry no line breaks.
                putString("pin_hash", Base64.encodeToString(pinHash.hash, Base64.NO_WRAP))
                putString("pin_salt", Base64.encodeToString(pinHash.salt, Base64.NO_WRAP))
                putInt("pin_iterations", pinHash.iterations)
                apply()
            }
            // Fresh database key, wrapped with a key derived from the PIN
            val dbKey = ByteArray(32)
            CryptoUtils.secureRandom.nextBytes(dbKey)
            val salt = ByteArray(16)
            CryptoUtils.secureRandom.nextBytes(salt)
            // The same 600000 count is written as dbk_pin_iter, so the two values must stay equal.
            val derivedKey = CryptoUtils.deriveKey(pinChars, salt, 600000)
            val encryptedDbKey = CryptoUtils.encryptDbKey(derivedKey, dbKey)
            // Wipe key material and the PIN from memory
            derivedKey.fill(0)
            pinChars.fill('\u0000')
            val iv = encryptedDbKey.iv
            repository.prefs.edit().apply {
                putString("dbk_pin_iv", Base64.encodeToString(iv, Base64.NO_WRAP))
                putString("dbk_pin_ct", Base64.encodeToString(encryptedDbKey.ciphertext, Base64.NO_WRAP))
                putString("dbk_pin_salt", Base64.encodeToString(salt, Base64.NO_WRAP))
                putInt("dbk_pin_iter", 600000)
                apply()
            }
            // Any biometric copy of the previous key is dropped first; a new one is stored only
            // when the biometric_enabled preference is true or absent.
            repository.clearBiometricKey()
            // dbKey is not wiped because it stays in use as the cached key.
            lockManager.cachedKey = dbKey
            lockManager.moodHolder.open(dbKey)
            if (repository.prefs.getBoolean("biometric_enabled", true)) {
                repository.storeBiometricKey(dbKey)
            }
            // Launched on the lock manager's own scope and not awaited, so cancelling the view
            // model's job does not cancel this write.
            lockManager.scope.launch {
                ScheduleWriteCoroutine(lockManager).invoke()
            }
            // Unlocked is set last, only after the key is cached and the database opened.
            lockManager.lockState.value = Unlocked
    }
}
