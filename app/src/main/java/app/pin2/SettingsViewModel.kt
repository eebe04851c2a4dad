package app.pin2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.PromptWindowRepository
import app.security.LockRepository
import app.security.PinLockManager
import app.security.SecurityHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import scheduling.PromptScheduler

/**
 * The "settings" screen. The lock settings live in the lock preferences, where MainActivity
 * ("lock_timeout_ms") and MainScreenContent / PinLockManager ("biometric_enabled") read them.
 */
class SettingsViewModel(
    val windows: PromptWindowRepository,
    val lockRepo: LockRepository,
    val lockManager: PinLockManager,
    val promptScheduler: PromptScheduler,
    val securityHelper: SecurityHelper,
) : ViewModel() {

    private val lockSettings = MutableStateFlow(readLockSettings())

    val uiState: StateFlow<SettingsUiState> =
        combine(windows.observeAll(), lockSettings, securityHelper.allowedUntil) { list, lock, until ->
            lock.copy(windows = list, captureAllowedUntil = until)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), lockSettings.value)

    // The defaults are those of the readers: biometrics on, 60 s timeout.
    private fun readLockSettings() = SettingsUiState(
        enabled = lockRepo.prefs.contains("pin_hash"),
        biometricEnabled = lockRepo.prefs.getBoolean("biometric_enabled", true),
        lockTimeoutMs = lockRepo.prefs.getLong("lock_timeout_ms", 60_000L),
    )

    /** Re-reads the lock settings, e.g. after the PIN screen added or removed the PIN. */
    fun refresh() {
        lockSettings.value = readLockSettings()
    }

    /**
     * Off drops the biometric copy of the database key; on stores it again while the key is
     * in memory (otherwise PinLockManager.unlockWithKey stores it at the next unlock).
     */
    fun setBiometricEnabled(enabled: Boolean) {
        lockRepo.prefs.edit().putBoolean("biometric_enabled", enabled).apply()
        if (enabled) lockManager.cachedKey?.let(lockRepo::storeBiometricKey) else lockRepo.clearBiometricKey()
        refresh()
    }

    fun setLockTimeout(timeoutMs: Long) {
        lockRepo.prefs.edit().putLong("lock_timeout_ms", timeoutMs).apply()
        refresh()
    }

    /** Lets screenshots and the recent-apps preview through for [durationMs] (MainActivity.applyScreenCapturePolicy). */
    fun allowScreenCapture(durationMs: Long) {
        securityHelper.mutableAllowedUntil.value = System.currentTimeMillis() + durationMs
    }

    fun blockScreenCapture() {
        securityHelper.mutableAllowedUntil.value = null
    }

    fun lockNow() = lockManager.lock()
}
