/*
 * Pairs the active and archived scale lists; both start out empty.
 */
package app.colorpicker

import app.model.Scale

data class ScaleListUiState(
    val active: List<Scale>,
    val archived: List<Scale>,
)
