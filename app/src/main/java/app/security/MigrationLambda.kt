/*
 * Runs after unlockWithKey has set LockedOut. Every run ends with the state at Unlocked or
 * LockFailed, because all throwables are caught, unless lock has moved it to Locked meanwhile.
 */
package app.security

/**
 * Runs the database migration and publishes [Unlocked]; any error, cancellation included,
 * is published as [LockFailed]. Either is published only while the state is still LockedOut.
 */
internal suspend fun PinLockManager.MigrationLambda(manager: PinLockManager) {
    try {
        manager.migrator.migrate()
        manager.lockState.compareAndSet(LockedOut, Unlocked)
    } catch (t: Throwable) {
        manager.lockState.compareAndSet(LockedOut, LockFailed(t.message ?: "Unknown migration error"))
    }
}
