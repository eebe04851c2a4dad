/*
 * Acts as a two-argument callback whose behaviour depends on kind: kind 0 stores a date range in
 * the view model's state and sets the Boolean state in action to false, while every other kind
 * passes a Float on to action.
 */
package app.charts

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update
import java.time.LocalDate

private class DateRangeHandler(
    private val kind: Int,
    private val target: Any?,
    private val action: Any,
) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val startDate = first as LocalDate
                val endDate = second as LocalDate
                val vm = target as ChartViewModel
                // Orders the pair so start never follows end; picking day 10 and then day 3 stores
                // 3 to 10.
                val normalized = if (startDate <= endDate) startDate to endDate else endDate to startDate
                vm.state.update { current ->
                    current.copy(start = normalized.first, end = normalized.second)
                }
                (action as MutableState<Boolean>).value = false
            }

            else -> {
                val value = second as Float
                (target as ((Any?) -> Unit)?)?.invoke(null)
                (action as (Float, Any?) -> Unit).invoke(value, first)
            }
        }
    }
}
