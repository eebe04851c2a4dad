/*
 * Serializable record of one rating scale; inverted and defaultValue may be missing and then fall
 * back to false and null.
 */
package backup

import kotlinx.serialization.Serializable

@Serializable
data class ScaleDto(
    val id: Long, val name: String, val minValue: Int, val maxValue: Int,
    val step: Float, val colorArgb: Int, val isBuiltIn: Boolean,
    val archived: Boolean, val sortOrder: Int, val inverted: Boolean = false,
    val defaultValue: Float? = null
)
