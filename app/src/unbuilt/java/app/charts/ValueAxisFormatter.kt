/*
 * Turns axis values into labels: percent mode multiplies by 100 and appends %, otherwise
 * formatFloat1 formats the value.
 */
package app.charts

import chart.ChartScope
import chartdata.AxisFormatter
import formatting.formatDouble0
import formatting.formatFloat1

private class ValueAxisFormatter(
    private val percent: Boolean,
) : AxisFormatter {
    override fun format(context: ChartScope, value: Double): String =
        if (percent) {
            // A value of 0.42 becomes 42.0 before formatting.
            val percentValue = (value * 100).formatDouble0()
            "$percentValue%"
        } else {
            value.toFloat().formatFloat1()
        }
}
