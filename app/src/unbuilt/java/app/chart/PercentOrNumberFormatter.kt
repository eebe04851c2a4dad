/*
 * Formats an axis value as a whole-number locale percent, where 0.25 becomes 25%, or as a plain
 * locale number otherwise.
 */
package app.chart

import app.support.formatFloat
import java.text.NumberFormat
import java.util.Locale

class PercentOrNumberFormatter(
    private val percent: Boolean,
    private val locale: Locale
) : f3.p_2 {
    override fun a(axis: d3.i_2, value: Double): String =
        if (percent) {
            // A new percent formatter is built on every call, so no shared formatter state crosses
            // threads.
            val percentFormatter = NumberFormat.getPercentInstance(locale).apply {
                maximumFractionDigits = 0
            }
            percentFormatter.format(value)
        } else {
            formatFloat(value.toFloat(), locale)
        }
}
