/*
 * Formats an axis value as a whole-number locale percent, where 0.25 becomes 25%, or as a plain
 * locale number otherwise.
 */
package app.chart

import app.support.formatFloat
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import java.text.NumberFormat
import java.util.Locale

class PercentOrNumberFormatter(
    private val percent: Boolean,
    private val locale: Locale
) : CartesianValueFormatter {
    override fun format(
        context: CartesianMeasuringContext,
        value: Double,
        verticalAxisPosition: Axis.Position.Vertical?,
    ): String =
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
