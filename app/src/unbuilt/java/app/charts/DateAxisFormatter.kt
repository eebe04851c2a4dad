package app.charts

import chart.ChartScope
import chartdata.AxisFormatter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private class DateAxisFormatter(
    private val start: LocalDate,
    private val formatter: DateTimeFormatter,
) : AxisFormatter {
    override fun format(context: ChartScope, value: Double): String {
        // Axis values are day offsets from start; 2.7 shows start plus 2 days, negatives show
        // start.
        val dayIndex = value.toLong().coerceAtLeast(0L)
        return start.plusDays(dayIndex).format(formatter)
    }
}
