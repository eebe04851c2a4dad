/*
 * Groups a scale with its rolling and daily day-point lists.
 */
package app.charts

import app.model.Scale

internal data class ScaleSeries(
    val scale: Scale,
    val rolling: ArrayList<DayPoint>,
    val daily: ArrayList<DayPoint>,
)
