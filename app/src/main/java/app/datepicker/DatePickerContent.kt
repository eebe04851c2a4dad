package app.datepicker

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.time.ZonedDateTime

/** The date picker's confirm button: it writes the picked day into the entry's date. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerContent(
    date: ZonedDateTime,
    pickerState: DatePickerState,
    onDateSelected: (ZonedDateTime) -> Unit,
    yearState: MutableState<Int>,
    monthState: MutableState<Int>,
    dayState: MutableState<Int>,
) {
    // The action is built again only when an input has changed; otherwise the stored action is
    // reused. DateConfirmAction takes monthState before yearState.
    val onConfirm = remember(date, pickerState, onDateSelected, yearState) {
        DateConfirmAction(date, pickerState, onDateSelected, monthState, yearState, dayState)
    }
    TextButton(onClick = onConfirm) { DatePickerLambdas.confirmLabel() }
}
