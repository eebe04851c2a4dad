package app.chart

import app.database.dao.EntryWithValues
import app.database.entity.TagCategoryRecord as Category
import app.model.PromptWindow as DateWindow
import app.model.Scale as ScaleConfig
import app.model.Tag
import java.time.LocalDate

/**
 * Immutable UI state of the charts screen.
 */
data class ChartsUiState(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val windows: List<DateWindow>,
    val excludedSlots: Set<EntryCategory>,
    val showOther: Boolean,
    val selectedScaleIds: Set<Long>,
    val scales: List<ScaleConfig>,
    val tags: List<Tag>,
    val categories: List<Category>,
    val selectedTagIds: Set<Long>,
    val series: List<ScaleSeries>,
    val entriesByDay: Map<Int, List<EntryWithValues>>,
    val entriesByHour: Map<Int, List<EntryWithValues>>,
    val entryCount: Int,
    val chartMode: ChartMode,
    val absoluteYAxis: Boolean,
    val loaded: Boolean,
    val earliestDate: LocalDate?,
)
