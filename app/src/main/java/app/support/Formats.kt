/*
 * Locale-aware number text for list rows: a number format with at most a given count of fraction
 * digits, and a "min–max" range label.
 */
package app.support

import app.strings.ResText
import app.strings.TextSource
import com.torrolin.elratro.R
import java.text.NumberFormat
import java.util.Locale

fun createNumberFormat(maxFractionDigits: Int, locale: Locale): NumberFormat =
    NumberFormat.getNumberInstance(locale).apply { maximumFractionDigits = maxFractionDigits }

fun formatPairLabel(first: Int, second: Int, locale: Locale): TextSource {
    val format = createNumberFormat(0, locale)
    return ResText(R.string.range_pair, listOf(format.format(first), format.format(second)))
}

/** A chart axis number: at most one fraction digit, in the locale's format. */
fun formatFloat(value: Float, locale: Locale): String = createNumberFormat(1, locale).format(value)
