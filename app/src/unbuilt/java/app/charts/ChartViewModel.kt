/*
 * Turns a mutable filter into chart UI state: each FilterState placed in state is switched,
 * through flatMapLatest, to a combination of the entries in its date range with all scales, the
 * earliest timestamp, extra windows and tags. ChartDataLoader maps every combined emission to a
 * ChartsUiState. dayOffset turns an entry's timestamp into a day index relative to a start epoch
 * day.
 */
package app.charts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.EntryRepository
import app.data.ExtraWindowRepository
import app.data.ScaleDao
import app.data.TagDao
import app.data.dao.EntryWithValues
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import java.time.LocalDate
import java.time.ZoneId

/**
 * Opt-in is required because flatMapLatest is marked experimental in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ChartViewModel(
    internal val entries: EntryRepository,
    scales: ScaleDao,
    windows: ExtraWindowRepository,
    tags: TagDao,
) : ViewModel() {
    /**
     * Initial filter spans 30 days inclusive, from today minus 29 through today.
     */
    internal val state = MutableStateFlow(
        FilterState(
            start = LocalDate.now().minusDays(29),
            end = LocalDate.now(),
            excluded = emptySet(),
            selected = emptySet(),
            selectedTags = emptySet(),
            mode = SmoothingMode.Raw,
            absoluteY = false,
            initialized = false,
        )
    )

    companion object {
        // Number of days between the entry's local date and the given epoch day.
        internal fun dayOffset(
            zone: ZoneId,
            startEpochDay: Long,
            item: EntryWithValues,
        ): Int {
            // Conversion uses the given zone, so the same instant can fall on different local
            // dates in different zones.
            val entryDate = item.entry.timestamp.atZone(zone).toLocalDate()
            // Here startEpochDay is an epoch day. Earlier entries give negative offsets, e.g. day 19000
            // against 19010 gives -10.
            return (entryDate.toEpochDay() - startEpochDay).toInt()
        }
    }

    /**
     * Volatile makes a value written on one thread visible to reads on others; declared as Any, so
     * readers must cast.
     */
    @Volatile
    internal var windowOptions: Any = emptySet<Any>()
    /**
     * Captured once, so every filter change recombines the same upstream flow objects.
     */
    private val scalesFlow = scales.all
    private val windowsFlow = windows.windows
    private val earliestFlow = entries.earliestTimestamp
    private val tagsFlow = tags.allTags

    /**
     * Shared while collected and for five seconds after the last collector leaves; until the first
     * load it exposes an empty 30-day placeholder.
     */
    val chartState: StateFlow<ChartsUiState> = state
        .flatMapLatest { filter ->
            val zone = ZoneId.systemDefault()
            // Zone is read on each filter emission, so a time-zone change applies at the next
            // filter change.
            val from = filter.start.atStartOfDay(zone).toInstant()
            // End of the range is exclusive: start of the day after the last selected day.
            val to = filter.end.plusDays(1).atStartOfDay(zone).toInstant()
            // Emits once all five flows have produced a value, then on any change; a new filter
            // cancels this combine.
            combine(
                entries.entriesInRange(from, to),
                scalesFlow,
                earliestFlow,
                windowsFlow,
                tagsFlow,
            ) { rangeEntries, scaleList, earliest, windowList, tagList ->
                ChartDataLoader(this@ChartViewModel, filter).load(rangeEntries, scaleList, earliest, windowList, tagList)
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
                emptySet(),
                emptyList(),
                emptyMap(),
                0,
                SmoothingMode.Raw,
                false,
                false,
                null,
            ),
        )
}
