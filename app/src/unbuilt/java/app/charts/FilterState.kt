/*
 * Holds the chart filter settings: a date range, excluded slots, selected moods and slot-tag
 * pairs, a smoothing mode and two flags.
 */
package app.charts

import app.model.Slot
import java.time.LocalDate

data class FilterState(
    val start: LocalDate,
    val end: LocalDate,
    val excluded: Set<Slot>,
    val selected: Set<MoodRef>,
    val selectedTags: Set<Pair<Slot, String>>,
    val mode: SmoothingMode,
    val absoluteY: Boolean,
    val initialized: Boolean,
)
