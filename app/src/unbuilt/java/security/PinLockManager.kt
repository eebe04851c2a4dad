/*
 * Tracks whether the encrypted database is usable and moves it through the LockState values. The
 * starting state comes from which preference keys exist. unlockWith caches a key, opens the
 * database and then either launches a background migration or goes straight to Ready, while lock
 * wipes the key and closes the database. submitPin guards PIN checks with a lockout that grows
 * with failures and is kept in preferences. Observers read state, the read-only view of lockState.
 */
package security

import app.db.schema.DbComponent
import app.db.schema.DbMigrator
import com.torrolin.elratro.data.db.ScheduleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PinLockManager(
    val repo: PreferencesRepository,
    val scheduleDb: ScheduleDatabase,
    val moodHolder: DbComponent,
    val migrator: DbMigrator,
) {
    /** Decrypted DB key held in memory while unlocked. */
    @Volatile
    var cachedKey: ByteArray? = null

    val lockState: MutableStateFlow<LockState>
    val state: StateFlow<LockState>
    val support: PinLockSupport
    val scope: CoroutineScope

    /**
     * Priority: a stored pin_hash means Locked even if dbk_nopin also exists. dbk_nopin alone
     * means NoPin, and neither key means NeedsSetup.
     */
    init {
        val prefs = repo.prefs
        val hasPin = prefs.contains("pin_hash")
        val hasNoPinKey = prefs.contains("dbk_nopin")
        lockState = MutableStateFlow<LockState>(
            if (hasPin) Locked else if (hasNoPinKey) NoPin else NeedsSetup
        )
        state = lockState.asStateFlow()
        support = PinLockSupport(0)
        // SupervisorJob keeps one failed child coroutine from cancelling the others, and the work
        // runs on the IO dispatcher.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        if (lockState.value is NoPin) {
            scope.launch {
                AutoUnlockCoroutine(this@PinLockManager).invoke()
            }
        }
    }

    /**
     * The key is cached and the database opened before the state changes, so Migrating or Ready is
     * only set once the database is open.
     */
    fun unlockWith(key: ByteArray) {
        cachedKey = key
        moodHolder.open(key)
        // Stores a biometric copy only when a PIN exists, biometrics are not switched off (the
        // default is on) and no dbk_bio entry exists yet.
        if (repo.prefs.contains("pin_hash") && repo.prefs.getBoolean("biometric_enabled", true)
            && !repo.prefs.contains("dbk_bio")) {
            repo.storeBiometricKey(key)
        }
        repo.clearFailedAttempts()
        val context = migrator.context
        // An existing database file has to be migrated before the app is ready.
        if (context.getDatabasePath("mood_cairns.db").exists()) {
            lockState.value = Migrating
            scope.launch {
                MigrationCoroutine(this@PinLockManager).invoke()
            }
        } else {
            lockState.value = Ready
        }
    }

    fun lock() {
        // Without a stored PIN, lock() does nothing and the key and database stay open.
        if (!repo.prefs.contains("pin_hash")) {
            return
        }
        // Wipe the key bytes before dropping the reference.
        cachedKey?.fill(0)
        cachedKey = null
        // Closing and clearing the database hold moodHolder's monitor, so they don't interleave
        // with other code synchronized on it.
        synchronized(moodHolder) {
            moodHolder.database?.close()
            moodHolder.database = null
        }
        lockState.value = Locked
    }

    /**
     * Returns zero when no lockout is stored or it has passed; with until = now + 30_000, it
     * returns 30_000.
     */
    fun remainingLockoutMs(): Long =
        (repo.prefs.getLong("pin_lockout_until_ms", 0L) - System.currentTimeMillis()).coerceAtLeast(0L)

    fun registerFailedAttempt(): Long {
        // Counts this failure first, so the lockout below is chosen from the new total: the 5th
        // failure gives 30_000, the 10th 300_000, the 20th and later 1_800_000.
        val attempts = repo.prefs.getInt("pin_failed_attempts", 0) + 1
        val editor = repo.prefs.edit()
        editor.putInt("pin_failed_attempts", attempts)
        editor.apply()
        // Lockout grows with the number of failed attempts.
        val lockoutMs = when {
            attempts < 5 -> 0L
            attempts < 10 -> 30_000L
            attempts < 20 -> 300_000L
            else -> 1_800_000L
        }
        // A zero lockout leaves any earlier pin_lockout_until_ms untouched.
        if (lockoutMs > 0L) {
            val until = System.currentTimeMillis() + lockoutMs
            val editor2 = repo.prefs.edit()
            editor2.putLong("pin_lockout_until_ms", until)
            editor2.apply()
        }
        return lockoutMs
    }

    /**
     * An active lockout returns before the PIN is checked, so it counts no attempt. A correct PIN
     * resets the failure count.
     */
    fun submitPin(pin: CharArray): PinCheckResult {
        val remaining = remainingLockoutMs()
        if (remaining > 0L) {
            return LockedOut(remaining)
        }
        if (!repo.verifyPin(pin)) {
            val lockout = registerFailedAttempt()
            return if (lockout > 0L) LockedOut(lockout) else PinRejected
        }
        repo.clearFailedAttempts()
        return PinAccepted
    }
}
