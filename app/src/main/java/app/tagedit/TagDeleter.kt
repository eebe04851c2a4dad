/*
 * Deletes a tag via the view model's repository, then clears deleting in the shared uiState and
 * sets either deleted or an error.
 */
package app.tagedit

import app.strings.ResText
import com.torrolin.elratro.R
import kotlinx.coroutines.flow.update

class TagDeleter(
    private val viewModel: TagEditViewModel,
    private val tagId: Long
) {
    suspend fun delete(): Unit {
        try {
            // Runs the delete inside a transaction.
            viewModel.repository.deleteTag(tagId)
            viewModel.uiState.update { state ->
                state.copy(deleting = false, deleted = true)
            }
        } catch (e: Throwable) {
            // Any Throwable is caught here, and a null exception message becomes an empty string.
            viewModel.uiState.update { state ->
                state.copy(deleting = false, error = ResText(R.string.tag_delete_failed, listOf(e.message ?: "")))
            }
        }
    }
}
