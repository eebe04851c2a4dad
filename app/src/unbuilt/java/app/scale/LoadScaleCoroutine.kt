package app.scale

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.data.dao.GetScaleCallable
import app.data.dao.ScaleDao_Impl
import app.ui.AppUtils

internal class LoadScaleCoroutine(
    private val viewModel: ScaleViewModel,
    private val scaleId: Long?
) {

    suspend fun run() {
        // A null scaleId throws here, before any query runs.
        val scaleIdLong = scaleId!!
        val scaleDao = viewModel.repository.holder.get() as ScaleDao_Impl
        // The statement has one placeholder, so one argument is acquired and bound.
        val acquire = RoomSQLiteQuery.acquire("SELECT * FROM scale WHERE id = ?", 1)
        acquire.bindLong(1, scaleIdLong)

        val cancellationSignal = createCancellationSignal()
        val scale = CoroutinesRoom.execute(
            scaleDao.__db,
            false,
            cancellationSignal,
            GetScaleCallable(scaleDao, acquire, 0)
        )

        if (scale != null) {
            // The loaded row is stored on the view model before the state reports isLoaded.
            viewModel.scale = scale
            // The copy is rebuilt from the latest value on each retry, so a concurrent state
            // change is never overwritten.
            do {
                val currentState = viewModel.state.value
                val next = currentState.copy(
                    scaleId = scale.scaleId,
                    name = scale.name,
                    minText = scale.minValue.toString(),
                    maxText = scale.maxValue.toString(),
                    stepText = AppUtils.formatFloat(scale.step),
                    defaultText = scale.defaultValue?.let { AppUtils.formatFloat(it) } ?: "",
                    colorArgb = scale.colorArgb,
                    isBuiltIn = scale.isBuiltIn,
                    sortOrder = scale.sortOrder,
                    archived = scale.archived,
                    isLoaded = true
                )
            } while (!viewModel.state.compareAndSet(currentState, next))
        } else {
            // A missing row still sets isLoaded, with an error message instead of field values.
            do {
                val currentState = viewModel.state.value
                val next = currentState.copy(isLoaded = true, errorMessage = "Scale not found")
            } while (!viewModel.state.compareAndSet(currentState, next))
        }
    }
}
