package app.chart

import java.time.LocalDate

/**
 * Immutable UI state of the charts screen.
 */
data class ChartsUiState(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val windows: List<DateWindow>,
    val excludedSlots: Set<DaySlot>,
    val showOther: Boolean,
    val selectedScaleIds: Set<String>,
    val scales: List<ScaleConfig>,
    val tags: List<Tag>,
    val categories: List<Category>,
    val selectedTagIds: Set<String>,
    val series: List<ScaleDaySeries>,
    val entriesByDay: Map<LocalDate, List<TrackingEntry>>,
    val entriesByHour: Map<LocalDate, List<LoggedEntry>>,
    val entryCount: Int,
    val chartMode: ChartMode,
    val absoluteYAxis: Boolean,
    val loaded: Boolean,
    val earliestDate: LocalDate?,
)
