/*
 * Holds the charts filter and exposes chart state that is rebuilt when the filter or any source
 * flow changes. Each filter value starts a fresh combine of entries, scales, the oldest timestamp,
 * prompt windows and tags. Every emission then runs a new ChartDataBuilder, which can write back
 * to filterState and selectedCategories.
 */
package app.chart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.EntryRepository
import app.data.store.PromptWindowRepository
import app.data.store.ScaleRepository
import app.data.store.TagRepository
import app.database.entity.TagCategoryRecord as TagCategory
import app.model.Scale as ChartScale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import java.time.LocalDate

/**
 * Reactive source of truth for the charts screen: a [FilterState] (date range, selections,
 * mode, Y range) drives a combined flow of entries, scales, the oldest entry timestamp,
 * prompt windows and the tag order paired with the tag categories.
 */
class ChartViewModel(
    val entries: EntryRepository,
    scales: ScaleRepository,
    windows: PromptWindowRepository,
    tags: TagRepository,
) : ViewModel() {

    /**
     * Starts as a 30-day range, today minus 29 through today inclusive, with nothing selected and
     * initialized false.
     */
    val filterState = MutableStateFlow(
        FilterState(
            LocalDate.now().minusDays(29),
            LocalDate.now(),
            emptySet(),
            emptySet(),
            emptySet(),
            ChartMode.Raw,
            false,
            false,
        ),
    )

    /**
     * Overwritten by ChartDataBuilder on each build from the flow's coroutine. Volatile makes that
     * write visible to readers on other threads.
     */
    @Volatile
    var selectedCategories: Set<EntryCategory> = emptySet()

    val scaleFlow = scales.observeAll()

    val windowFlow = windows.dao.observePromptWindows()

    val entryFlow = entries.observeAll()

    @Suppress("UNCHECKED_CAST")
    val tagFlow = combine(tags.observeAll(), tags.observeCategories() as Flow<List<TagCategory>>, PairFactory.instance)

    /**
     * flatMapLatest drops the previous combine whenever the filter changes. stateIn keeps upstream
     * alive five seconds after the last subscriber leaves. Until the first build, it shows an
     * empty 30-day state.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState = filterState
        .flatMapLatest { filter ->
            combine(
                entryFlow,
                scaleFlow,
                entries.observeOldestTimestamp(),
                windowFlow,
                tagFlow,
            ) { rows, scaleList, oldest, windowList, tagPair ->
                ChartDataBuilder(this, filter)(rows, scaleList, oldest, windowList, tagPair)
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            ChartsUiState(
                LocalDate.now().minusDays(29),
                LocalDate.now(),
                emptyList(),
                emptySet(),
                false,
                emptySet(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptySet(),
                emptyList(),
                emptyMap(),
                emptyMap(),
                0,
                ChartMode.Raw,
                false,
                false,
                null,
            ),
        )

    /** Sets the range; dates in either order are swapped so the start is no later than the end. */
    fun setRange(start: LocalDate, end: LocalDate) {
        val normalized = if (start <= end) start to end else end to start
        filterState.update { it.copy(start = normalized.first, end = normalized.second) }
    }

    fun setChartMode(mode: ChartMode) = filterState.update { it.copy(mode = mode) }

    fun setAbsoluteYAxis(absolute: Boolean) = filterState.update { it.copy(fixedYRange = absolute) }

    /** Shows or hides the entries of one category. */
    fun toggleSlot(category: EntryCategory) = filterState.update {
        it.copy(hiddenCategories = if (category in it.hiddenCategories) it.hiddenCategories - category else it.hiddenCategories + category)
    }

    fun toggleScale(scaleId: Long) = filterState.update {
        it.copy(selectedScaleIds = if (scaleId in it.selectedScaleIds) it.selectedScaleIds - scaleId else it.selectedScaleIds + scaleId)
    }

    fun toggleTagFilter(tagId: Long) = filterState.update {
        it.copy(selectedTagIds = if (tagId in it.selectedTagIds) it.selectedTagIds - tagId else it.selectedTagIds + tagId)
    }

    fun clearTagFilter() = filterState.update { it.copy(selectedTagIds = emptySet()) }

    companion object {
        /** The row's value for [scale], or null when the row has none. */
        @JvmStatic
        fun findValue(scale: ChartScale, row: LocatedRow): Float? {
            // Takes the first value whose scaleId matches; later duplicates for the same scale are
            // ignored.
            val found = row.row.values.firstOrNull { value -> value.scaleId == scale.scaleId } ?: return null
            return found.value
        }
    }
}
