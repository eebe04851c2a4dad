/*
 * Pairs an entry with its local date-time and day index.
 */
package app.chart

import app.database.dao.EntryWithValues
import java.time.LocalDateTime

data class LocatedRow(
    val row: EntryWithValues,
    val dateTime: LocalDateTime,
    val dayIndex: Int,
)
