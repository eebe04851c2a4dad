/*
 * Runs the migrator, then sets lockState to Ready, or to MigrationFailed if anything is thrown.
 */
package security

class MigrationCoroutine(val manager: PinLockManager) {

    suspend operator fun invoke() {
        try {
            manager.migrator.migrate()
            manager.lockState.value = Ready
        } catch (e: Throwable) {
            manager.lockState.value = MigrationFailed(e.message ?: "Unknown migration error")
        }
    }
}
