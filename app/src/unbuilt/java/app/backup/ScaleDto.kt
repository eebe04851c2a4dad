/*
 * Backup record of one scale: its range, step, colour, flags and sort order, plus optional
 * inversion and default value.
 */
package app.backup

import kotlinx.serialization.Serializable

@Serializable
data class ScaleDto(
    val id: Long,
    val name: String,
    val minValue: Int,
    val maxValue: Int,
    val step: Float,
    val colorArgb: Int,
    val isBuiltIn: Boolean,
    val archived: Boolean,
    val sortOrder: Int,
    val inverted: Boolean = false,
    val defaultValue: Float? = null,
)
