/*
 * Loads one scale row by id through Room and copies its fields into the view model's state as
 * editable strings. The loaded entity is also kept on the view model as the one being edited.
 * State is changed with a compare-and-set retry loop, so an update made concurrently by another
 * writer is not lost. A missing row still finishes loading, but with an error.
 */
package app.scale

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.database.dao.ScaleDao_Impl
import app.database.dao.ScaleQueryCallable
import app.model.Scale
import app.ui.formatFloat

internal class LoadScaleCoroutine(
    private val viewModel: ScaleViewModel,
    private val scaleId: Long?
) {

    suspend fun run() {
        // Throws if the coroutine was built with a null id.
        val id = scaleId!!
        val scaleDao = viewModel.repository.holder.scaleDao() as ScaleDao_Impl
        // The query has one argument slot, filled with the id on the next line.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM scale WHERE id = ?", 1)
        query.bindLong(1, id)

        val cancellationSignal = createCancellationSignal()
        // false runs the read outside a transaction, and the cancellation signal lets coroutine
        // cancellation abort the query.
        val scale = CoroutinesRoom.execute(
            scaleDao.__db,
            false,
            cancellationSignal,
            ScaleQueryCallable(scaleDao, query, 1)
        ) as Scale?

        if (scale != null) {
            viewModel.editing = scale
            // Each attempt rebuilds from the latest state; for example, a null defaultValue
            // becomes an empty string and step goes through formatFloat.
            do {
                val currentState = viewModel.state.value
                val next = currentState.copy(
                    id = scale.scaleId,
                    name = scale.name,
                    min = scale.minValue.toString(),
                    max = scale.maxValue.toString(),
                    step = formatFloat(scale.step),
                    defaultValue = scale.defaultValue?.let { formatFloat(it) } ?: "",
                    color = scale.colorArgb,
                    isBuiltIn = scale.isBuiltIn,
                    sortOrder = scale.sortOrder,
                    archived = scale.archived,
                    inverted = scale.inverted,
                    isLoaded = true
                )
            } while (!viewModel.state.compareAndSet(currentState, next))
        } else {
            // isLoaded is still set so the screen stops waiting and can show the error.
            do {
                val currentState = viewModel.state.value
                val next = currentState.copy(isLoaded = true, error = "Scale not found")
            } while (!viewModel.state.compareAndSet(currentState, next))
        }
    }
}
