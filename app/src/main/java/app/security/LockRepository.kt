/*
 * The lock preferences ("lock_prefs"): PIN hash, wrapped and no-PIN database keys, biometric key
 * and the failed-attempt counters. Keys as written by the pin jobs and PinLockManager.
 */
package app.security

import android.content.SharedPreferences
import android.util.Base64
import java.security.MessageDigest
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import security.PinDbKeyWrap

class LockRepository(val prefs: SharedPreferences) {

    /** True when [pin] hashes (PBKDF2, stored salt and count) to the stored pin_hash. */
    fun verifyPin(pin: CharArray): Boolean {
        val hash = prefs.getString("pin_hash", null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: return false
        val salt = prefs.getString("pin_salt", null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: return false
        val iterations = prefs.getInt("pin_iterations", 0).takeIf { it > 0 } ?: return false
        val spec = PBEKeySpec(pin, salt, iterations, 256)
        try {
            val derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
            return MessageDigest.isEqual(derived, hash)
        } finally {
            spec.clearPassword()
        }
    }

    fun storeBiometricKey(key: ByteArray) {
        prefs.edit().putString("dbk_bio", Base64.encodeToString(key, Base64.NO_WRAP)).apply()
    }

    fun clearBiometricKey() {
        prefs.edit().remove("dbk_bio").apply()
    }

    fun clearFailures() {
        prefs.edit().remove("pin_failed_attempts").remove("pin_lockout_until_ms").apply()
    }

    /** Stores the hash of [pin] and the database key wrapped under it (the keys SetPinAction writes). */
    fun savePin(pin: CharArray, wrap: PinDbKeyWrap) {
        val pinHash = PinHasher.hashPin(pin)
        prefs.edit()
            .putString("pin_hash", Base64.encodeToString(pinHash.hash, Base64.NO_WRAP))
            .putString("pin_salt", Base64.encodeToString(pinHash.salt, Base64.NO_WRAP))
            .putInt("pin_iterations", pinHash.iterations)
            .putString("dbk_pin_iv", Base64.encodeToString(wrap.iv, Base64.NO_WRAP))
            .putString("dbk_pin_ct", Base64.encodeToString(wrap.ciphertext, Base64.NO_WRAP))
            .putString("dbk_pin_salt", Base64.encodeToString(wrap.salt, Base64.NO_WRAP))
            .putInt("dbk_pin_iter", wrap.iterations)
            .apply()
    }

    /** A PIN was added to a no-PIN install: failure counts start from zero. */
    fun onPinEnabled() {
        clearFailures()
    }

    /** Removes the PIN hash and the PIN-wrapped key (and with them the biometric key). */
    fun clearPinData() {
        prefs.edit()
            .remove("pin_hash").remove("pin_salt").remove("pin_iterations")
            .remove("dbk_pin_iv").remove("dbk_pin_ct").remove("dbk_pin_salt").remove("dbk_pin_iter")
            .remove("dbk_bio")
            .apply()
    }
}
