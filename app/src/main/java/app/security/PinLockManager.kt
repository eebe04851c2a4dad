/*
 * Publishes the PIN lock state as a flow and throttles wrong PINs. attemptUnlock only checks the
 * lock-out and the PIN, so a caller must then hand the database key to unlockWithKey, which opens
 * the mood database and moves to LockedOut (migrating) or Unlocked. lock reverses that work and returns to
 * Locked. Failure counts and lock-out deadlines are kept in the preferences, so they outlast the
 * process.
 */
package app.security

import android.util.Base64
import app.database.DatabaseMigrator
import app.database.MoodDatabaseProvider
import com.torrolin.elratro.data.db.ScheduleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import security.ElapsedRealtimeFunction

/**
 * Holds the PIN lock state, opens the mood database on unlock and closes it on lock,
 * and applies the lock-out after failed PIN attempts.
 *
 * The initial state is [Locked] when a PIN hash is stored, [LockPending] when a
 * no-PIN database key is stored, and [LockSetup] otherwise.
 */
class PinLockManager(
    val repo: LockRepository,
    val scheduleDb: ScheduleDatabase,
    val moodHolder: MoodDatabaseProvider,
    internal val migrator: DatabaseMigrator,
    private val screenCaptureGate: SecurityHelper,
) {
    /**
     * pin_hash is checked first, so a stored PIN wins when a no-PIN key is also present.
     */
    internal val lockState = MutableStateFlow<LockState>(
        when {
            repo.prefs.contains("pin_hash")  -> Locked
            repo.prefs.contains("dbk_nopin") -> LockPending
            else                             -> LockSetup
        },
    )

    /**
     * Read-only view for observers; only code in this module can write through lockState.
     */
    val state: StateFlow<LockState> = lockState.asStateFlow()

    /** Database key for this process; zeroed and cleared on [lock]. */
    @Volatile
    var cachedKey: ByteArray? = null

    /**
     * SupervisorJob keeps a failed child from cancelling the scope, so later launches still run.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pinLockLock = Mutex()

    init {
        // Only the LockPending start state (no-PIN key stored) launches work at construction; the
        // other states wait for calls.
        if (lockState.value is LockPending) {
            scope.launch { PlainKeyPendingLambda(this@PinLockManager) }
        }
    }

    /**
     * Opens the mood database with [key], stores the biometric wrap of the key when needed,
     * clears the failed attempts and runs [MigrationLambda] when the old database file exists.
     */
    fun unlockWithKey(key: ByteArray) {
        // This is the caller's own array, not a copy, so lock's fill(0) also zeroes the caller's
        // array.
        cachedKey = key
        moodHolder.open(key)
        // Store a biometric wrap of the key when a PIN is set, biometrics are enabled and none is stored yet.
        if (repo.prefs.contains("pin_hash") &&
                repo.prefs.getBoolean("biometric_enabled", true) &&
                !repo.prefs.contains("dbk_bio")
        ) {
            // getBoolean defaults to true, so a missing biometric_enabled entry counts as enabled.
            repo.storeBiometricKey(key)
        }
        repo.clearFailures()
        // LockedOut is set before the launch, so observers see it before MigrationLambda writes
        // Unlocked or LockFailed.
        if (migrator.context.getDatabasePath("mood_cairns.db").exists()) {
            lockState.value = LockedOut
            scope.launch { MigrationLambda(this@PinLockManager) }
        } else {
            lockState.value = Unlocked
        }
    }

    /**
     * Locks: resets the screen-capture gate, zeroes the cached key, closes the mood database
     * under the [moodHolder] lock and moves to [Locked]. No-op when no PIN is set.
     */
    fun lock() {
        // Without a PIN there is nothing to lock.
        if (!repo.prefs.contains("pin_hash")) return
        screenCaptureGate.mutableAllowedUntil.value = null
        // Zeroes the key bytes in place before dropping the reference.
        cachedKey?.fill(0)
        cachedKey = null
        // Code that also synchronizes on moodHolder sees either an open database or null, never a
        // closed one still assigned.
        synchronized(moodHolder) {
            moodHolder.database?.close()
            moodHolder.database = null
        }
        // Locked is published last, after the key and database are gone.
        lockState.value = Locked
    }

    /** Remaining ms of lock-out, or 0 if not locked out. */
    fun getLockoutRemainingMillis(): Long =
        (repo.prefs.getLong("pin_lockout_until_ms", 0L) - System.currentTimeMillis()).coerceAtLeast(0L)

    /**
     * Increments the failed-attempt counter and computes the lock-out duration.
     * Returns the delay in milliseconds (0 = no lock-out yet).
     *
     * Back-off tiers: 5 failures → 30 s  |  10 → 5 min  |  20+ → 30 min.
     */
    fun recordFailedAttempt(): Long {
        val attempts = repo.prefs.getInt("pin_failed_attempts", 0) + 1
        repo.prefs.edit().putInt("pin_failed_attempts", attempts).apply()
        // Example: failures 1–4 give 0, 5–9 give 30000, 10–19 give 300000, and 20 or more give
        // 1800000.
        val lockMs = when {
            attempts >= 20 -> 30 * 60 * 1_000L
            attempts >= 10 -> 5 * 60 * 1_000L
            attempts >= 5 -> 30_000L
            else -> 0L
        }
        if (lockMs > 0L) {
            // The deadline is counted from now, so each failure from the fifth onward restarts the
            // lock-out window.
            repo.prefs.edit().putLong("pin_lockout_until_ms", System.currentTimeMillis() + lockMs).apply()
        }
        return lockMs
    }

    /**
     * Validates [pin] against the stored hash.  On success, clears the failed
     * attempts; on failure, applies the lock-out via [recordFailedAttempt].
     */
    fun attemptUnlock(pin: CharArray): PinResult {
        // While a lock-out is running, the PIN is not checked and the counter does not grow.
        getLockoutRemainingMillis().takeIf { it > 0L }?.let { return PinResult.LockedOut(it) }
        if (!repo.verifyPin(pin)) {
            val lockMs = recordFailedAttempt()
            // Example: a third wrong PIN returns WrongPin, and a fifth returns LockedOut(30000).
            return if (lockMs > 0L) PinResult.LockedOut(lockMs) else PinResult.WrongPin
        }
        // The state is not changed here; the caller unlocks through unlockWithKey.
        repo.clearFailures()
        return PinResult.PinAccepted
    }

    fun isUnlocked(): Boolean = lockState.value is Unlocked

    /** Time (elapsedRealtime) the app was left; 0 while it is in the foreground. */
    @Volatile
    private var stoppedAtMs: Long = 0L

    /** Called when the app is left (MainActivity.onStop). */
    fun onStop() {
        stoppedAtMs = ElapsedRealtimeFunction()
    }

    /** Called on MainActivity.onStart: locks when the app was away longer than [timeoutMs]. */
    fun applyTimeoutOnStart(timeoutMs: Long) {
        val stoppedAt = stoppedAtMs
        stoppedAtMs = 0L
        if (stoppedAt != 0L && ElapsedRealtimeFunction() - stoppedAt >= timeoutMs) {
            lock()
        }
    }
}

/**
 * Opens the database with the stored no-PIN key (prefs "dbk_nopin", Base64 NO_WRAP); a failure is
 * published as [LockFailed].
 */
internal suspend fun PinLockManager.PlainKeyPendingLambda(manager: PinLockManager) {
    try {
        val key = Base64.decode(manager.repo.prefs.getString("dbk_nopin", null), Base64.NO_WRAP)
        manager.unlockWithKey(key)
    } catch (t: Throwable) {
        manager.lockState.value = LockFailed(t.message ?: t.javaClass.simpleName)
    }
}
