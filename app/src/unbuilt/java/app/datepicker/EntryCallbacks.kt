/*
 * Packs several callbacks into one function object. caseIndex picks the behavior, and target and
 * payload hold what it acts on, each cast to the type that case expects. value is the callback
 * argument, and each case returns either Unit or the value its work produces.
 */
package app.datepicker

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.LifecycleCallbacks
import app.model.Scale
import app.windows.WindowsViewModel

class EntryCallbacks(
    private val target: Any?,
    private val caseIndex: Int,
    private val payload: Any?
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            0 -> {
                val newValue = value as Float
                val scale = payload as Scale
                val viewModel = target as EntryViewModel
                // Retry until the state update is applied atomically.
                while (true) {
                    // If another writer replaces the state between this read and compareAndSet,
                    // the set fails and the loop reads again, so no concurrent change is lost.
                    val currentState = viewModel.uiState.value
                    val updatedValues =
                        if (currentState.values.isEmpty()) {
                            java.util.Collections.singletonMap(scale.id, newValue)
                        } else {
                            // Copying keeps the other scales' values and their insertion order,
                            // and an existing key is overwritten. Values {1: 2.0} with scale 3 and
                            // 4.5 become {1: 2.0, 3: 4.5}.
                            LinkedHashMap(currentState.values).apply {
                                put(scale.id, newValue)
                            }
                        }
                    if (viewModel.uiState.compareAndSet(currentState, currentState.copy(values = updatedValues))) {
                        break
                    }
                }
                Unit
            }
            1 -> {
                // The incoming value is snapped against the scale before target receives it.
                val snapped = snapToStep(value as Float, payload as Scale)
                (target as (Float) -> Unit)(snapped)
                Unit
            }
            2 -> {
                val scope = value as DisposableEffectScope
                val observer = LifecycleCallbacks(3, payload as WindowsViewModel)
                val lifecycleOwner = target as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                // The observer is removed when the effect leaves, and the DisposableEffectResult
                // from onDispose is what this case returns.
                scope.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            3 -> {
                // True only sets the payload flag, while false turns the view model's enabled
                // setting off.
                if (value as Boolean) {
                    (payload as MutableState<Boolean>).value = true
                } else {
                    (target as WindowsViewModel).setEnabled(false)
                }
                Unit
            }
            4 -> {
                (target as R3.d_2).h.removeCallbacks(payload as Q3.m0_2)
                Unit
            }
            5 -> {
                val model = value as d3.a_2?
                val state = target as d3.y_2
                state.a = null
                state.b = null
                state.c = LinkedHashMap()
                state.d = 1.0
                if (model != null) {
                    val renderer = (payload as g3.i_2).a as b3.e_2
                    state.d = (renderer.f.invoke(model) as Number).toDouble()
                    val q = renderer.q
                    q.f = state
                    renderer.c(model, q)
                    d3.z_2(state)
                } else {
                    d3.k.a
                }
            }
            else -> {
                val owner = (payload as Y3.b_2).g
                (target as Y3.c_2).e(owner)
                Unit
            }
        }
}
