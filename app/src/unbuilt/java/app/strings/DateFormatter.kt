/*
 * Formats dates, date-times and times through one ICU DateFormat by converting each to a Date.
 */
package app.strings

import android.icu.text.DateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.Date

internal class DateFormatter(private val format: DateFormat) {

    companion object {
        private val DEFAULT_DATE = LocalDate.of(2000, 1, 1)
    }

    fun formatDate(date: LocalDate) = formatDateTime(date.atStartOfDay())

    fun formatDateTime(dateTime: LocalDateTime): String {
        // The local value is read as UTC, so it prints unchanged only when the format's time zone
        // is UTC.
        val date = Date.from(dateTime.toInstant(ZoneOffset.UTC))
        return format.format(date)
    }

    /**
     * A time alone is given a fixed anchor day so it can take the same Date path.
     */
    fun formatTime(time: LocalTime) = formatDateTime(DEFAULT_DATE.atTime(time))
}
