/*
 * Turns Vico chart axis values into date labels by reading each value as a whole-day offset from a
 * fixed start date and printing it with the supplied formatter.
 */
package app.charts

import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class DateAxisFormatter(
    private val start: LocalDate,
    private val formatter: DateTimeFormatter,
) : CartesianValueFormatter {
    override fun format(
        context: CartesianMeasuringContext,
        value: Double,
        verticalAxisPosition: Axis.Position.Vertical?,
    ): String {
        // Axis values are day offsets from start; 2.7 shows start plus 2 days, negatives show
        // start.
        val dayIndex = value.toLong().coerceAtLeast(0L)
        // plusDays returns a new LocalDate, so start never shifts between calls and every label
        // counts from the same day.
        return start.plusDays(dayIndex).format(formatter)
    }
}
