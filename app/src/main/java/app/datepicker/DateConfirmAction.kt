/*
 * Confirm action of the entry's date picker: the picked day (the picker works in UTC days) replaces
 * the date of the entry's time, the time of day stays. The picked year, month and day are written
 * to their states, then onDateSelected gets the new date-time. With no day picked nothing happens.
 */
package app.datepicker

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime

@OptIn(ExperimentalMaterial3Api::class)
class DateConfirmAction(
    private val date: ZonedDateTime,
    private val pickerState: DatePickerState,
    private val onDateSelected: (ZonedDateTime) -> Unit,
    private val monthState: MutableState<Int>,
    private val yearState: MutableState<Int>,
    private val dayState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        val millis = pickerState.selectedDateMillis ?: return
        val day = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
        yearState.value = day.year
        monthState.value = day.monthValue
        dayState.value = day.dayOfMonth
        onDateSelected(date.with(day))
    }
}
