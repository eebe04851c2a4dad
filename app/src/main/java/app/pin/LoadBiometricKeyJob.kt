package app.pin

import android.util.Base64

/** Opens the database with the key stored for biometric unlock; false when none is stored. */
class LoadBiometricKeyJob(val viewModel: AppLockViewModel) {

    suspend operator fun invoke(): Boolean {
        val pinLockManager = viewModel.lockManager
        var key: ByteArray? = null
        // The key is stored under dbk_bio as NO_WRAP Base64.
        val encoded = pinLockManager.repo.prefs.getString("dbk_bio", null)
        if (encoded != null) {
            // Malformed text makes decode throw IllegalArgumentException instead of returning
            // null.
            key = Base64.decode(encoded, Base64.NO_WRAP)
        }
        // Without a stored key, returns false and does not unlock.
        if (key == null) {
            return false
        }
        pinLockManager.unlockWithKey(key)
        return true
    }
}
