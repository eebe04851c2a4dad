/*
 * Labels an axis value as an hour of the day. For example, 23.6 rounds to 24 and is clamped to
 * 23:00.
 */
package app.chart

import app.strings.DateFormatter
import java.time.LocalTime
import kotlin.math.roundToInt

class TimeOfDayFormatter(
    private val formatter: DateFormatter,
) : f3.p_2 {
    override fun a(axis: d3.i_2, value: Double): String {
        val hour = value.roundToInt().coerceIn(0, 23)
        val time = LocalTime.of(hour, 0)
        return formatter.formatTime(time)
    }
}
