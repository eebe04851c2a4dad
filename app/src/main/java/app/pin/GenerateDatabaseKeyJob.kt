package app.pin

import android.util.Base64
import app.security.Unlocked
import kotlinx.coroutines.launch
import security.CryptoUtils
import security.ScheduleWriteCoroutine

/**
 * "Continue without a PIN": a fresh database key kept in the preferences without PIN protection,
 * then the database opens, the defaults are seeded and the state becomes Unlocked.
 */
class GenerateDatabaseKeyJob(val viewModel: LockViewModel) {

    suspend operator fun invoke() {
        val pinLockManager = viewModel.lockManager
        // A fresh random database key that is stored without PIN protection.
        val key = ByteArray(32)
        // 32 random bytes give a 256-bit key.
        CryptoUtils.secureRandom.nextBytes(key)
        val editor = pinLockManager.repo.prefs.edit()
        // Saved with NO_WRAP Base64 before PIN data is cleared, so a key entry is never missing;
        // apply updates memory at once and writes to disk in the background.
        editor.putString("dbk_nopin", Base64.encodeToString(key, Base64.NO_WRAP))
        editor.apply()
        pinLockManager.repo.clearPinData()
        // The same array goes to the cache and to moodHolder, so both see any later change to it.
        pinLockManager.cachedKey = key
        pinLockManager.moodHolder.open(key)
        pinLockManager.scope.launch { ScheduleWriteCoroutine(pinLockManager).invoke() }
        // Unlocked state is published last, after the key is set and a write is scheduled.
        pinLockManager.lockState.value = Unlocked
    }
}
