/*
 * Renders one composable slot chosen by kind: kind 0 shows a Material 3 date range picker driven
 * by the DateRangePickerState passed as label, with DateRangeTitle as its title, and other kinds
 * show label as plain text.
 */
package app.charts

import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
private class DialogSlotContent(
    private val kind: Int,
    private val label: Any?,
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                DateRangePicker(
                    state = label as DateRangePickerState,
                    title = { DateRangeTitle() },
                )
            }

            else -> Text(label as String)
        }
    }
}
