/*
 * Runs after unlockWithKey has set LockedOut. Every run therefore ends with the state at Unlocked or
 * LockFailed, because all throwables are caught.
 */
package app.security

/**
 * Runs the database migration and publishes [Unlocked]; any error, cancellation included,
 * is published as [LockFailed].
 */
internal suspend fun PinLockManager.MigrationLambda(manager: PinLockManager) {
    try {
        manager.migrator.migrate()
        manager.lockState.value = Unlocked
    } catch (t: Throwable) {
        manager.lockState.value = LockFailed(t.message ?: "Unknown migration error")
    }
}
