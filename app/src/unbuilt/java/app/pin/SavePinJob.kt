package app.pin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.security.SecureRandom

/**
 * Key setup runs on the IO dispatcher; success changes no state here, and only a failure updates
 * mutableState.
 */
internal suspend fun LockViewModel.savePin() {
    try {
        withContext(Dispatchers.IO) {
            // Reuse the stored DB key if there is one, otherwise generate a random
            // 256-bit key, and hand it to PinLockManager with an empty PIN.
            val dbKey = if (lockManager.getDbPassphrase() != null) {
                lockManager.getDbPassphrase()!!
            } else {
                ByteArray(32).also { SecureRandom().nextBytes(it) }
            }
            lockManager.setupPin(pinChars = "".toCharArray(), dbPassphrase = dbKey)
        }
    } catch (e: Throwable) {
        // withContext re-raises a failure into this coroutine, so the error is
        // caught here and surfaced in the UI instead of crashing the process.
        val detail = e.message ?: e.javaClass.simpleName
        mutableState.update { it.copy(saving = false, error = "Couldn't continue without a PIN: $detail") }
    }
}
