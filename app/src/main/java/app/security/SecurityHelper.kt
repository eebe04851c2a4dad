/*
 * Temporary screen-capture allowance (the "screenCaptureGate"): an end time while screenshots are
 * allowed, null otherwise. PinLockManager.lock clears it; app/di/ActivityLockEffect waits for it.
 */
package app.security

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SecurityHelper {
    val mutableAllowedUntil = MutableStateFlow<Long?>(null)
    val allowedUntil: StateFlow<Long?> = mutableAllowedUntil.asStateFlow()

    fun remainingMillis(): Long {
        val until = mutableAllowedUntil.value ?: return 0L
        return (until - System.currentTimeMillis()).coerceAtLeast(0L)
    }
}
