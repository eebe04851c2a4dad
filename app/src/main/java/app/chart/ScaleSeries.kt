/*
 * Holds one scale with its rolling, daily, per-entry and hourly point lists.
 */
package app.chart

import app.charts.DayPoint
import app.model.Scale as ChartScale

data class ScaleSeries(
    val scale: ChartScale,
    val rolling: List<DayPoint>,
    val daily: List<DayPoint>,
    val entries: List<MinutePoint>,
    val hourly: List<HourPoint>,
)
