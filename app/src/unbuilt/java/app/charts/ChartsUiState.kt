/*
 * Holds the complete state of the charts screen as one value: date range, window and slot filters,
 * scale and tag choices with their selections, chart series, entries grouped by day, and display
 * flags.
 */
package app.charts

import app.chart.ChartMode
import app.model.EntryUi
import java.time.LocalDate

/**
 * Equality and copy cover all sixteen properties, and earliestDate is the only nullable one.
 */
data class ChartsUiState(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val windows: List<ChartWindow>,
    val excludedSlots: Set<DayPart>,
    val showOther: Boolean,
    val selectedScaleIds: Set<Long>,
    val scales: List<ChartScaleUiState>,
    val tags: List<ChartTagUiState>,
    val selectedTagIds: Set<Long>,
    val series: List<ChartSeries>,
    val entriesByDay: Map<LocalDate, List<EntryUi>>,
    val entryCount: Int,
    val chartMode: ChartMode,
    val absoluteYAxis: Boolean,
    val loaded: Boolean,
    val earliestDate: LocalDate?,
)
