package app.chart

import java.time.LocalDate

/**
 * Current filter state of the chart.
 */
data class FilterState(
    val start: LocalDate,
    val end: LocalDate,
    val hiddenCategories: Set<EntryCategory>,
    val selectedScaleIds: Set<Long>,
    val selectedTagIds: Set<Long>,
    val mode: ChartMode,
    val fixedYRange: Boolean,
    val initialized: Boolean,
)
