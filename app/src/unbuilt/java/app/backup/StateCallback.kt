/*
 * One callback class whose kind selects the action. It can fill a lazy list with backup file rows,
 * store a string, forward a clamped angle or store a boolean, all through the shared stateRef.
 */
package app.backup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class StateCallback(
    private val stateRef: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                // The file list is read from state once per call, and every item lambda captures
                // that same list.
                val files = (stateRef.value as BackupUiState).files
                scope.items(
                    count = files.size,
                    key = { index -> backupFileKey(files[index]) },
                    contentType = ListItemCallback(files, 0),
                ) { index -> BackupFileRow(files[index]) }
                return Unit
            }
            1 -> {
                stateRef.value = p1 as String
                return Unit
            }
            2 -> {
                stateRef.value = p1 as String
                return Unit
            }
            3 -> {
                // For this kind the stored value is a float handler.
                val currentValue = stateRef.value as (Float) -> Unit
                (currentValue)((p1 as Float).coerceIn(0f, 360f))
                return true
            }
        }
        // Any other kind stores the argument as a Boolean.
        stateRef.value = p1 as Boolean
        return Unit
    }
}
