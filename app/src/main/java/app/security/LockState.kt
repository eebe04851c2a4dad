/*
 * The lock states PinLockManager publishes and the top-level UI (app/di/MainScreenContent) switches
 * on.
 */
package app.security

sealed interface LockState

/** Waiting for the stored no-PIN key to open the database. */
data object LockPending : LockState

/** A PIN is set and the database is closed. */
data object Locked : LockState

/** First run: no PIN and no stored key yet. */
data object LockSetup : LockState

/** The legacy database is being moved into the journal; the app waits for it. */
data object LockedOut : LockState

/** The database is open. */
data object Unlocked : LockState

/** Outcome of [PinLockManager.attemptUnlock] and of the unlock job. */
sealed interface PinResult {
    data class LockedOut(val remainingMs: Long) : PinResult
    data object WrongPin : PinResult
    data object PinAccepted : PinResult
}
