/*
 * The header of one day in the history list: the date, written with the list's date formatter.
 * A tap selects that day in the view model.
 */
package app.ui.rows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.calendar.CalendarViewModel
import app.ui.LabelComposables
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** [kind] is always 2 here (the day header of the history list). */
class DayDetailsContent(
    val date: LocalDate,
    val formatter: DateTimeFormatter,
    val viewModel: CalendarViewModel,
    val kind: Int,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Box(Modifier.clickable { viewModel.selectDate(date) }) {
            LabelComposables.SectionHeader(date.format(formatter))
        }
    }
}
