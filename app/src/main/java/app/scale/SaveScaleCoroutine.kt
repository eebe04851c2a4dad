/*
 * Persists a scale and reports the outcome in the view model's state. A scale with id 0 is treated
 * as new and first gets the next sort order from the repository. It is then written through a
 * remap transaction, an insert or an update.
 */
package app.scale

import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import app.database.dao.SaveScaleTransaction
import app.database.dao.ScaleDao_Impl
import app.model.Scale

internal class SaveScaleCoroutine(
    private val scale: Scale,
    private val viewModel: ScaleViewModel,
    private val useRemapTransaction: Boolean
) {

    suspend fun run() {
        try {
            var finalScale = scale
            if (finalScale.scaleId == 0L) {
                // A new scale is placed after the existing ones
                finalScale = finalScale.copy(sortOrder = viewModel.repository.nextScaleSortOrder())
            }
            val scaleDao = viewModel.repository.holder.scaleDao() as ScaleDao_Impl
            // The remap flag is checked first, so it applies to new and existing scales alike.
            if (useRemapTransaction) {
                scaleDao.__db.withTransaction(SaveScaleTransaction(scaleDao, finalScale))
            } else if (finalScale.scaleId == 0L) {
                CoroutinesRoom.execute(scaleDao.__db, true, { scaleDao.insertScale(finalScale) })
            } else {
                CoroutinesRoom.execute(scaleDao.__db, true, { scaleDao.updateScale(finalScale) })
            }
            // Compare-and-set retries until no concurrent change intervenes, then marks the save
            // finished and successful.
            do {
                val current = viewModel.state.value
            } while (!viewModel.state.compareAndSet(current, current.copy(isSaving = false, saved = true)))
        } catch (e: Throwable) {
            // Any throwable, including one from the sort-order lookup, clears isSaving and records
            // an error.
            do {
                val current = viewModel.state.value
                // Falls back to a fixed message when the exception carries none.
                val errMsg = e.message ?: "Save failed"
            } while (!viewModel.state.compareAndSet(current, current.copy(isSaving = false, error = errMsg)))
        }
    }
}
