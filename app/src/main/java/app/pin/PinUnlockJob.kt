package app.pin

import android.util.Base64
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import security.CryptoUtils
import security.PinDbKeyWrap
import app.security.PinResult
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

// Checks the PIN off the main thread (key derivation is slow) and applies the outcome to the lock state.
internal suspend fun AppLockViewModel.unlockWithPin(pin: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            val pinChars = pin.toCharArray()
            // Lockout is checked before the PIN, so a locked attempt never reaches verifyPin or
            // records another failure.
            val lockoutMs = lockManager.getLockoutRemainingMillis()
            if (lockoutMs > 0L) {
                pinChars.fill('\u0000')
                return@withContext PinResult.LockedOut(lockoutMs)
            }
            val repo = lockManager.repo
            if (repo.verifyPin(pinChars)) {
                val p = repo.prefs
                // Any missing field, or an iteration count of zero or less, counts as no stored
                // wrap.
                val wrap = run {
                    val iv = p.getString("dbk_pin_iv", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
                        ?: return@run null
                    val ciphertext = p.getString("dbk_pin_ct", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
                        ?: return@run null
                    val salt = p.getString("dbk_pin_salt", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
                        ?: return@run null
                    val iters = p.getInt("dbk_pin_iter", 0).takeIf { it > 0 } ?: return@run null
                    PinDbKeyWrap(iv, ciphertext, salt, iters)
                }
                if (wrap == null) {
                    // No wrapped key stored yet: generate a DB key, wrap it with the PIN-derived key and persist it.
                    val dbKey = ByteArray(32).also { CryptoUtils.secureRandom.nextBytes(it) }
                    val migSalt = ByteArray(16).also { CryptoUtils.secureRandom.nextBytes(it) }
                    // The count is stored with the salt, so later unlocks derive the same key from
                    // the stored values.
                    val kek = CryptoUtils.deriveKey(pinChars, migSalt, 600000)
                    val enc = CryptoUtils.encryptDbKey(kek, dbKey)
                    // The derived key is zeroed as soon as the DB key is wrapped.
                    kek.fill(0)
                    p.edit()
                        .putString("dbk_pin_iv", Base64.encodeToString(enc.iv, Base64.NO_WRAP))
                        .putString("dbk_pin_ct", Base64.encodeToString(enc.ciphertext, Base64.NO_WRAP))
                        .putString("dbk_pin_salt", Base64.encodeToString(migSalt, Base64.NO_WRAP))
                        .putInt("dbk_pin_iter", 600000)
                        .apply()
                    pinChars.fill('\u0000')
                    lockManager.unlockWithKey(dbKey)
                    PinResult.PinAccepted
                } else {
                    val kek = CryptoUtils.deriveKey(pinChars, wrap.salt, wrap.iterations)
                    // A wrong derived key or altered data fails the GCM tag check and doFinal
                    // throws; runCatching turns that into WrongPin.
                    val dbKey = runCatching {
                        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                        cipher.init(
                            Cipher.DECRYPT_MODE,
                            SecretKeySpec(kek, "AES"),
                            GCMParameterSpec(128, wrap.iv),
                        )
                        cipher.doFinal(wrap.ciphertext)
                    }.getOrNull()
                    kek.fill(0)
                    if (dbKey != null) {
                        pinChars.fill('\u0000')
                        lockManager.unlockWithKey(dbKey)
                        PinResult.PinAccepted
                    } else {
                        pinChars.fill('\u0000')
                        PinResult.WrongPin
                    }
                }
            } else {
                pinChars.fill('\u0000')
                // Only a verifyPin mismatch is recorded; a positive return means this attempt
                // started a lockout.
                val newLockoutMs = lockManager.recordFailedAttempt()
                if (newLockoutMs > 0L) PinResult.LockedOut(newLockoutMs) else PinResult.WrongPin
            }
        }
        // The outcome is applied after the IO block returns, back on the caller's context.
        when (result) {
            is PinResult.PinAccepted -> {
                lockoutJob?.cancel()
                _uiState.value = LockUiState()
            }
            is PinResult.WrongPin -> _uiState.update {
                it.copy(busy = false, pin = "", attempts = it.attempts + 1, error = "Incorrect PIN")
            }
            is PinResult.LockedOut -> {
                _uiState.update { it.copy(busy = false, pin = "", attempts = it.attempts + 1, error = "Too many attempts") }
                // Cancelling first leaves at most one countdown writing lockoutRemainingMs.
                lockoutJob?.cancel()
                lockoutJob = viewModelScope.launch { lockoutCountdown(result.remainingMs) }
            }
        }
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (e: Throwable) {
        // Any other thrown error, from key derivation or the lock manager, clears the entered PIN
        // and shows its message.
        val detail = e.message ?: e.javaClass.simpleName
        _uiState.update { it.copy(busy = false, pin = "", error = "Couldn't unlock: $detail") }
    }
}
