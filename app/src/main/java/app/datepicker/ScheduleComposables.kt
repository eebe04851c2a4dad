/*
 * Helpers shared by the entry editor's parts: the date-time format of the editor and snapToStep,
 * which puts a slider value on its scale's grid.
 */
@file:JvmName("ScheduleComposables")

package app.datepicker

import app.model.Scale
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.math.roundToInt

/** Medium date and short time in the device locale, e.g. "Mar 1, 2026, 9:00 AM". */
@JvmField
val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

/**
 * The value moved to the nearest multiple of the scale's step counted from its minimum, kept
 * inside min..max: with min 1, max 10 and step 1, 5.5 becomes 6 and 7.3 becomes 7. A step that is
 * not positive only clamps.
 */
fun snapToStep(value: Float, scale: Scale): Float {
    val min = scale.minValue.toFloat()
    val max = scale.maxValue.toFloat()
    val snapped = if (scale.step > 0f) min + ((value - min) / scale.step).roundToInt() * scale.step else value
    return snapped.coerceIn(min, max)
}
