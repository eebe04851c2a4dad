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
import com.torrolin.elratro.notifications.PromptAlarmReceiver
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
        allowUnsafeExports = lockRepo.prefs.getBoolean("allow_unsafe_exports", false),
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

    /** The backup screen (BackupViewModel) offers the CSV export only while this is on. */
    fun setAllowUnsafeExports(allowed: Boolean) {
        lockRepo.prefs.edit().putBoolean("allow_unsafe_exports", allowed).apply()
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

    /** Sets a test prompt to fire 15 seconds from now. */
    fun testNotification() {
        val context = promptScheduler.context
        val am = context.getSystemService(android.app.AlarmManager::class.java)
        if (am != null) {
            // The test prompt fires 15 seconds after the tap.
            val triggerAt = System.currentTimeMillis() + 15_000
            val slot = app.model.Slot.MANUAL
            val currentDate = java.time.LocalDate.now()
            val intent = android.content.Intent(context, PromptAlarmReceiver::class.java).apply {
                action = "com.torrolin.elratro.action.FIRE_PROMPT"
                putExtra("com.torrolin.elratro.extra.SLOT", slot.name)
                putExtra("com.torrolin.elratro.extra.WINDOW_ID", -999L)
                putExtra("com.torrolin.elratro.extra.LABEL", "Test notification")
            }
            // Day 45 gives 45 * 100000 − 999 = 4499001; the same day reuses the code, so
            // FLAG_UPDATE_CURRENT rewrites the extras of a matching pending broadcast. Day 366
            // still fits in an Int.
            val requestCode = currentDate.dayOfYear * 100000 + (-999L).toInt()
            val pi = android.app.PendingIntent.getBroadcast(
                context, requestCode, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT or
                    android.app.PendingIntent.FLAG_IMMUTABLE
            )
            // canScheduleExactAlarms exists only from API 31; below that the exact call is
            // always used, and a denied permission falls back to an inexact alarm.
            val canExact = if (android.os.Build.VERSION.SDK_INT >= 31) am.canScheduleExactAlarms() else true
            if (canExact) am.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, triggerAt, pi)
            else am.setAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, triggerAt, pi)
        }
    }

    /** Sets the alarms of every enabled window again, in the background. */
    fun reschedule() {
        promptScheduler.launchRefresh()
    }
}
