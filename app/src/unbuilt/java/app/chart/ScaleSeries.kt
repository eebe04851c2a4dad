/*
 * Holds one scale with its rolling, daily, per-entry and hourly point lists; hourly values may be
 * null.
 */
package app.chart

import app.scale.ChartScale
import java.time.Instant
import java.time.LocalDate

data class ScaleSeries(
    val scale: ChartScale,
    val rolling: ArrayList<Pair<Instant, Float>>,
    val daily: ArrayList<Pair<LocalDate, Float>>,
    val entries: ArrayList<Pair<Instant, Float>>,
    val hourly: ArrayList<Pair<Instant, Float?>>,
)
