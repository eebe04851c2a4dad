package app.tagedit

import androidx.room.CoroutinesRoom
import app.data.dao.ElratroDaoImpl
import app.data.dao.StatementCallable
import kotlinx.coroutines.flow.update

class TagDeleter(
    private val viewModel: TagEditViewModel,
    private val tagId: Long
) {
    suspend fun delete(): Unit {
        try {
            val dao = viewModel.repository.holder.get() as ElratroDaoImpl
            // true runs the statement inside a transaction.
            CoroutinesRoom.execute(dao.db, true, StatementCallable(3, tagId, dao))
            viewModel.uiState.update { state ->
                state.copy(deleting = false, deleted = true)
            }
        } catch (e: Throwable) {
            viewModel.uiState.update { state ->
                state.copy(deleting = false, error = e.message ?: "Delete failed")
            }
        }
    }
}
