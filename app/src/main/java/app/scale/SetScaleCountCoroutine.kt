/*
 * Counts the entries recorded for one scale and stores that number as usageCount, retrying
 * compare-and-set until it succeeds.
 */
package app.scale

internal class SetScaleCountCoroutine(
    private val viewModel: ScaleViewModel,
    private val scaleId: Long
) {

    suspend fun run() {
        val count = viewModel.repository.countEntriesForScale(scaleId)

        do {
            val currentState = viewModel.state.value
            val next = currentState.copy(usageCount = count)
        } while (!viewModel.state.compareAndSet(currentState, next))
    }
}
