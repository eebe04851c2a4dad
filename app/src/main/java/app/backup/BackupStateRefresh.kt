/*
 * Reloads the backup file list on the IO dispatcher, then copies it into the owner's UI state
 * along with the unsafe-export preference, which reads false when unset.
 */
package app.backup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackupStateRefresh(
    val owner: BackupViewModel,
) {
    suspend fun run() {
        // The query runs once before the loop, so retries only rebuild the copy.
        val files = withContext(Dispatchers.IO) {
            BackupFileQuery(owner).run()
        }
        val stateFlow = owner._state
        // retries until the state flow accepts the updated state
        while (true) {
            val previous = stateFlow.value
            val updated = previous.copy(
                files = files,
                allowUnsafeExports = owner.lockRepo.prefs.getBoolean("allow_unsafe_exports", false),
            )
            if (stateFlow.compareAndSet(previous, updated)) {
                return
            }
        }
    }
}
