/*
 * Turns one filter snapshot and the latest data into chart state. It fixes the date range, drops
 * rows by hidden category and selected tags, and places each entry by day index (0 is rangeStart)
 * and hour. For every scale it then builds minute points, daily means, a smoothed seven-day series
 * and hour-of-day means. Each build overwrites viewModel.selectedCategories. The first build also
 * writes an initialized filter back to viewModel.filterState.
 */
package app.chart

import app.database.dao.EntryWithValues
import app.charts.DayPoint
import app.database.entity.TagCategoryRecord as TagCategory
import app.model.PromptWindow
import app.model.Scale as ChartScale
import app.model.Tag
import java.time.Instant
import java.time.ZoneId
import kotlin.math.abs

/**
 * Builds the [ChartsUiState] for one [FilterState] from the entries, the scales, the oldest
 * entry timestamp, the prompt windows and the tag display order paired with the tag categories.
 */
internal class ChartDataBuilder(
    private val viewModel: ChartViewModel,
    private val filterSnapshot: FilterState,
) {

    operator fun invoke(
        rows: List<EntryWithValues>,
        scales: List<ChartScale>,
        oldestTimestamp: Instant?,
        windows: List<PromptWindow>,
        pair: Pair<List<Tag>, List<TagCategory>>,
    ): ChartsUiState {
        val displayOrder = pair.first
        val categories = pair.second
        // All day and hour math uses the device's default zone.
        val zone = ZoneId.systemDefault()
        val oldestDate = oldestTimestamp?.atZone(zone)?.toLocalDate()

        // Until the filter is initialized, the range starts at the oldest entry (at most the end).
        val rangeStart = if (!filterSnapshot.initialized && oldestDate != null && filterSnapshot.start < oldestDate) {
            // Example: filter start Jan 1, oldest entry Mar 10 and end Mar 30 give Mar 10. An
            // oldest entry of Apr 5 is capped to Mar 30.
            oldestDate.coerceAtMost(filterSnapshot.end)
        } else {
            filterSnapshot.start
        }
        val rangeStartDay = rangeStart.toEpochDay()
        // endDayIndex is the day index of the filter end, not a date: start Mar 1 and end Mar 30 give
        // 29, so rangeDays is 30.
        val endDayIndex = (filterSnapshot.end.toEpochDay() - rangeStartDay).toInt()
        val rangeDays = endDayIndex + 1

        // A saved selection is used only once the filter is initialized and only when it is
        // non-empty. Otherwise every scale that is not archived is chosen.
        val effectiveScales = if (filterSnapshot.initialized && filterSnapshot.selectedScaleIds.isNotEmpty()) {
            filterSnapshot.selectedScaleIds
        } else {
            scales.filter { !it.archived }.map { it.scaleId }.toSet()
        }

        val windowIds = windows.mapTo(HashSet()) { it.windowId }

        // Whether any entry inside the range falls into the unassigned category.
        val unassigned = EntryCategory.Unassigned
        // Checks all rows before category and tag filtering, so the flag can be true while the
        // unassigned category is hidden.
        val hasUnassigned = rows.any { row ->
            val dayIndex = row.entry.recordedAt.atZone(zone).toLocalDate().toEpochDay() - rangeStartDay
            dayIndex >= 0 && dayIndex < rangeDays && categoryOf(row.entry, windowIds) == unassigned
        }

        // Rebuilt on every run: one Window per prompt window, then Custom and Manual, and
        // unassigned only when hasUnassigned is true.
        viewModel.selectedCategories = buildSet {
            for (window in windows) {
                add(EntryCategory.Window(window.windowId))
            }
            add(EntryCategory.Custom)
            add(EntryCategory.Manual)
            if (hasUnassigned) {
                add(unassigned)
            }
        }

        var visibleRows = rows.filter { row ->
            !filterSnapshot.hiddenCategories.contains(categoryOf(row.entry, windowIds))
        }
        // An empty tag selection applies no tag filter. Otherwise a row stays if it carries any
        // one selected tag.
        if (filterSnapshot.selectedTagIds.isNotEmpty()) {
            visibleRows = visibleRows.filter { row ->
                row.tags.any { tag -> filterSnapshot.selectedTagIds.contains(tag.tagId) }
            }
        }

        val orderIndex = displayOrder.withIndex().associate { it.value.tagId to it.index }

        val located = visibleRows.map { row ->
            val dateTime = row.entry.recordedAt.atZone(zone).toLocalDateTime()
            // Tags missing from the display order get a null key, which sortedBy places first.
            val sortedTags = row.tags.sortedBy { orderIndex[it.tagId] }
            val sortedRow = EntryWithValues(row.entry, row.values, sortedTags)
            LocatedRow(sortedRow, dateTime, (dateTime.toLocalDate().toEpochDay() - rangeStartDay).toInt())
        }
        // located keeps out-of-range rows so smoothing can read up to three days past each edge.
        // Only inRange feeds the points, hourly means and day and hour maps.
        val inRange = located.filter { it.dayIndex >= 0 && it.dayIndex < rangeDays }
        val rowsByDay = inRange.groupBy({ it.dayIndex }, { it.row })
        val rowsByHour = inRange.groupBy({ it.dateTime.hour }, { it.row })

        val series = scales.map { scale ->
            // Day buckets padded by three days on each side for the smoothing window.
            val paddedSize = endDayIndex + 7
            // Day d lives in slot d + 3. With endDayIndex 29 there are 36 slots, covering day indexes
            // -3 to 32.
            val daySums = FloatArray(paddedSize)
            val dayCounts = IntArray(paddedSize)
            for (locatedRow in located) {
                val value = ChartViewModel.findValue(scale, locatedRow)
                if (value != null) {
                    val slot = locatedRow.dayIndex + 3
                    if (slot >= 0 && slot < paddedSize) {
                        daySums[slot] += value
                        dayCounts[slot]++
                    }
                }
            }

            // Plain mean per range day; days without values are left out, not zeroed.
            val daily = (0 until rangeDays).mapNotNull { day ->
                val count = dayCounts[day + 3]
                if (count == 0) null else DayPoint(day, daySums[day + 3] / count)
            }

            // Triangular weights 1..4..1 over the seven days around each day.
            val smoothed = ArrayList<DayPoint>()
            // Sums and counts are both weighted, so each day gets a weighted mean of all values
            // within three days. Example: day 5 holds 2 and 4 and day 6 holds 8, giving (6*4 +
            // 8*3) / (2*4 + 1*3) = 48/11, about 4.36.
            for (slot in 3 until endDayIndex + 4) {
                var weightedSum = 0f
                var weightTotal = 0f
                for (offset in -3..3) {
                    val index = slot + offset
                    if (index >= 0 && index < paddedSize) {
                        val weight = (4 - abs(offset)).toFloat()
                        weightedSum += daySums[index] * weight
                        weightTotal += weight * dayCounts[index]
                    }
                }
                if (weightTotal > 0f) {
                    smoothed.add(DayPoint(slot - 3, weightedSum / weightTotal))
                }
            }

            val points = inRange.mapNotNull { locatedRow ->
                val value = ChartViewModel.findValue(scale, locatedRow)
                if (value != null) {
                    val dateTime = locatedRow.dateTime
                    val dayOffset = (dateTime.toLocalDate().toEpochDay() - rangeStart.toEpochDay()).toInt()
                    // Minutes since midnight of rangeStart: 13:05 on day index 2 gives 5 + 780 +
                    // 2880 = 3665.
                    MinutePoint(dateTime.minute + (dateTime.hour * 60 + dayOffset * 1440), value)
                } else {
                    null
                }
            }

            val hourValues = inRange.mapNotNull { locatedRow ->
                val value = ChartViewModel.findValue(scale, locatedRow)
                if (value != null) locatedRow.dateTime.hour to value else null
            }
            val hourSums = FloatArray(24)
            val hourCounts = IntArray(24)
            for ((hour, value) in hourValues) {
                require(hour in 0..23) { "hour $hour outside 0..23" }
                hourSums[hour] += value
                hourCounts[hour]++
            }
            // Mean per hour of day across the range; hours without values are omitted.
            val hourly = (0 until 24).mapNotNull { hour ->
                val count = hourCounts[hour]
                if (count == 0) null else HourPoint(hour, hourSums[hour] / count)
            }

            ScaleSeries(scale, smoothed, daily, points, hourly)
        }

        // The first build fixes the start date and scale selection in the filter.
        if (!filterSnapshot.initialized) {
            // Setting the state flow makes flatMapLatest cancel this combine and restart with
            // initialized true, so later builds take the other path for start and scales.
            viewModel.filterState.value = filterSnapshot.copy(
                start = rangeStart,
                selectedScaleIds = effectiveScales,
                initialized = true,
            )
        }

        // Arguments are positional. Categories, tag selection, mode and fixedYRange pass through
        // from the filter unchanged.
        return ChartsUiState(
            rangeStart,
            filterSnapshot.end,
            windows,
            filterSnapshot.hiddenCategories,
            hasUnassigned,
            effectiveScales,
            scales,
            displayOrder,
            categories,
            filterSnapshot.selectedTagIds,
            series,
            rowsByDay,
            rowsByHour,
            inRange.size,
            filterSnapshot.mode,
            filterSnapshot.fixedYRange,
            true,
            oldestDate,
        )
    }
}
