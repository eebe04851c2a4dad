package app.chart

import java.time.LocalDate

/**
 * Current filter state of the chart.
 */
data class Filters(
    val start: LocalDate,
    val end: LocalDate,
    val excluded: Set<Long>,
    val selected: Set<Long>,
    val selectedTags: Set<String>,
    val mode: ChartMode,
    val absoluteY: Boolean,
    val initialized: Boolean,
)
