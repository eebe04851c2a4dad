/*
 * Wraps a kind tag and an untyped value as a composable lambda that shows a smoothing-mode label,
 * a time picker, a capitalized slot name or a mood category label. The value is cast only when
 * invoke runs, so a wrong pairing fails at composition, not construction.
 */
package app.charts

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import app.model.Slot
import app.model.TagCategory
import app.ui.compose2.moodCategoryLabel

@OptIn(ExperimentalMaterial3Api::class)
private class LegendLabelContent(
    private val kind: Int,
    private val value: Any?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // kind decides the cast of value: 0 SmoothingMode, 1 TimePickerState, 2 Slot, otherwise
        // TagCategory; a mismatch throws ClassCastException.
        when (kind) {
            0 -> Text(
                when (value as SmoothingMode) {
                    SmoothingMode.Raw -> "Raw"
                    SmoothingMode.RollingAvg -> "7-day avg"
                },
            )
            // The picker shows and edits the passed state, so whoever holds that state reads the
            // chosen time from it.
            1 -> TimePicker(value as TimePickerState)
            // E.g. a name EVENING shows as Evening.
            2 -> Text((value as Slot).name.lowercase().replaceFirstChar { it.uppercase() })
            else -> Text(moodCategoryLabel(value as TagCategory))
        }
    }
}
