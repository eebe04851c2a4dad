/*
 * Types the chart files share: the smoothing mode under its chart name, the entry categories of
 * the slot filter, the minute and hour points, and the point list SeriesBuilder plots for a mode.
 */
package app.chart

import app.charts.DayPoint
import app.model.HistoryEntry
import app.model.Slot

/** The chart mode is the smoothing mode of app.charts (Raw, RollingAvg). */
typealias ChartMode = app.charts.SmoothingMode

/** Where an entry came from: one prompt window, a custom time, by hand, or a window that no longer exists. */
sealed class EntryCategory {
    data class Window(val id: Long) : EntryCategory()
    data object Custom : EntryCategory()
    data object Manual : EntryCategory()
    data object Unassigned : EntryCategory()
}

/** The category of [entry] given the ids of the prompt windows that exist. */
fun categoryOf(entry: HistoryEntry, windowIds: Set<Long>): EntryCategory {
    val windowId = entry.promptWindowId
    return when {
        entry.slot == Slot.MANUAL -> EntryCategory.Manual
        windowId == null -> EntryCategory.Custom
        windowId in windowIds -> EntryCategory.Window(windowId)
        else -> EntryCategory.Unassigned
    }
}

/** A value at a minute counted from the range start's midnight. */
data class MinutePoint(val minute: Int, val value: Float)

/** A mean value for one hour of the day. */
data class HourPoint(val hour: Int, val value: Float)

/** One plotted point: x is the day index, y the value. */
data class SeriesPoint(val x: Int, val y: Float)

object SeriesHelper {
    /** The day points of [series] for [mode]: daily means for Raw, the smoothed series for RollingAvg. */
    fun buildPoints(series: ScaleSeries, mode: ChartMode, absolute: Boolean): List<SeriesPoint> {
        val points: List<DayPoint> = when (mode) {
            ChartMode.Raw -> series.daily
            ChartMode.RollingAvg -> series.rolling
        }
        return points.map { SeriesPoint(it.dayIndex, it.value) }
    }
}
