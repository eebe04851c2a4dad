/*
 * The lock states PinLockManager publishes and the top-level UI (app/di/MainScreenContent) switches
 * on. Both managers' names are joined here: NoPin/PlainKeyPending and Migrating are LockPending,
 * NeedsSetup/Uninitialized is LockSetup, Ready/UnlockedState is Unlocked and MigrationFailed is
 * LockFailed.
 */
package app.security

sealed interface LockState

/** Waiting for the stored no-PIN key to open the database, or for the legacy migration. */
data object LockPending : LockState

/** A PIN is set and the database is closed. */
data object Locked : LockState

/** First run: no PIN and no stored key yet. */
data object LockSetup : LockState

/** Too many wrong PINs. */
data object LockedOut : LockState

/** The database is open. */
data object Unlocked : LockState

/** Outcome of [PinLockManager.attemptUnlock] and of the unlock job. */
sealed interface PinResult {
    data class LockedOut(val remainingMs: Long) : PinResult
    data object WrongPin : PinResult
    data object PinAccepted : PinResult
}
