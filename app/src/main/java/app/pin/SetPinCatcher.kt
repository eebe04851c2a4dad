/*
 * Moves the PIN save off the caller's thread and reports any failure back into the view model's
 * state.
 */
package app.pin

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs SetPinAction and turns any failure but cancellation into an error message on the screen
 * state.
 */
class SetPinCatcher(
    private val viewModel: LockViewModel,
    private val state: SetPinUiState
) {
    public suspend operator fun invoke() {
        try {
            withContext(Dispatchers.Default) {
                SetPinAction(viewModel, state).invoke()
            }
        } catch (cancelled: CancellationException) {
            // Rethrown so cancelling viewModelScope still stops the coroutine and is not shown as
            // an error.
            throw cancelled
        } catch (e: Throwable) {
            val mutableState = viewModel.mutableState
            // Compare-and-set loop: if a text edit changes the state between the read and the
            // write, it retries on the new value instead of overwriting that edit.
            while (true) {
                val previousState = mutableState.value
                var message = e.message
                // A null message falls back to the class name, for example "Couldn't set PIN:
                // IllegalStateException"; setting saving to false re-enables submit.
                if (message == null) {
                    message = e.javaClass.simpleName
                }
                val nextState = previousState.copy(
                    error = "Couldn't set PIN: $message",
                    saving = false
                )
                if (mutableState.compareAndSet(previousState, nextState)) {
                    break
                }
            }
        }
    }
}
