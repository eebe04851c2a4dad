/*
 * Runs after unlockWithKey has set Migrating. Every run therefore ends with the state at Ready or
 * MigrationFailed, because all throwables are caught.
 */
package app.security

/**
 * Runs the database migration and publishes [Ready]; any error, cancellation included,
 * is published as [MigrationFailed].
 */
internal suspend fun PinLockManager.MigrationLambda(manager: PinLockManager) {
    try {
        manager.migrator.migrate()
        manager.lockState.value = Ready
    } catch (t: Throwable) {
        manager.lockState.value = MigrationFailed(t.message ?: "Unknown migration error")
    }
}
