/*
 * Deletes one scale inside a single Room transaction and reports the outcome through the view
 * model's state. run gets the DAO via the repository holder, then clears isDeleting with a
 * compare-and-set retry loop, setting either deleted or an error message.
 */
package app.scale

import androidx.room.withTransaction
import app.database.dao.DeleteScaleTransaction
import app.database.dao.ScaleDao_Impl

internal class DeleteScaleCoroutine(
    private val viewModel: ScaleViewModel,
    private val scaleId: Long
) {

    suspend fun run() {
        try {
            val scaleDao = viewModel.repository.holder.scaleDao() as ScaleDao_Impl
            // The delete runs in one transaction. deleted is set only after it returns.
            scaleDao.__db.withTransaction(DeleteScaleTransaction(scaleDao, scaleId))

            do {
                val currentState = viewModel.state.value
                val next = currentState.copy(isDeleting = false, deleted = true)
            } while (!viewModel.state.compareAndSet(currentState, next))
        } catch (e: Throwable) {
            // Catching Throwable also catches coroutine cancellation, which then ends up as an
            // error in state.
            do {
                val currentState = viewModel.state.value
                val next = currentState.copy(isDeleting = false, error = e.message ?: "Delete failed")
            } while (!viewModel.state.compareAndSet(currentState, next))
        }
    }
}
