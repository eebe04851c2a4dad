/*
 * Labels of the entry's date and time picker dialogs.
 */
package app.datepicker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object DatePickerLambdas {
    val confirmLabel: @Composable () -> Unit = { Text("OK") }
}
