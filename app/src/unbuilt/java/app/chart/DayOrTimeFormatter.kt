/*
 * Reads an axis value as minutes counted from startDate's midnight. Whole-day multiples are shown
 * as a date, any other value as a time of day.
 */
package app.chart

import app.strings.DateFormatter
import java.time.LocalDate
import java.time.LocalTime
import kotlin.math.roundToLong

class DayOrTimeFormatter(
    private val dateFormatter: DateFormatter,
    private val startDate: LocalDate,
    private val timeFormatter: DateFormatter,
) : f3.p_2 {
    override fun a(axis: d3.i_2, value: Double): String {
        val minutes = value.roundToLong()

        // floorDiv and floorMod keep negative values consistent. For example, -60 gives day -1 and
        // minute 1380, shown as 23:00, and 2880 shows startDate plus 2 days.
        val dayOffset = Math.floorDiv(minutes, 1440L)
        val minuteOfDay = Math.floorMod(minutes, 1440L)
        val minuteOfDayInt = minuteOfDay.toInt()

        return if (minuteOfDayInt == 0) {
            val date = startDate.plusDays(dayOffset)
            dateFormatter.formatDate(date)
        } else {
            val time = LocalTime.ofSecondOfDay(minuteOfDayInt * 60L)
            timeFormatter.formatTime(time)
        }
    }
}
