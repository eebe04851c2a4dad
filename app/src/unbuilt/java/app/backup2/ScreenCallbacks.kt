/*
 * A one-argument callback whose kind chooses between building the file list inside a LazyListScope
 * and writing the argument into a mutable state. Kinds 1 and 2 store a String, and any other
 * nonzero kind stores a Boolean.
 */
package app.backup2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ScreenCallbacks(
    private val state: State<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            // Content of the backup file list
            0 -> {
                // Rows are keyed by URI, which is unique per file, so they keep their identity
                // when the list reorders. FileListItemLambda kind 0 is passed as the contentType
                // function.
                val files = (state.value as BackupUiState).files
                (p1 as LazyListScope).items(
                    files.size,
                    { index: Int -> files[index].uri },
                    FileListItemLambda(files, 0),
                ) { index ->
                    Text(files[index].name)
                }
            }
            1 -> (state as MutableState<String>).value = p1 as String
            2 -> (state as MutableState<String>).value = p1 as String
            else -> (state as MutableState<Boolean>).value = p1 as Boolean
        }
    }
}
