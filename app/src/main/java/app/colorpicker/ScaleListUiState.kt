/*
 * Pairs the active and archived scale lists; both start out empty.
 */
package app.colorpicker

import app.model.Scale as ChartScale

data class ScaleListUiState(
    val active: List<ChartScale>,
    val archived: List<ChartScale>,
)
