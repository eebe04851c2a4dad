/*
 * Serializable record of a labeled slot window with optional start and end times and an enabled
 * flag.
 */
package backup

import kotlinx.serialization.Serializable

@Serializable
data class PromptWindowDto(
    val id: Long,
    val label: String,
    val slot: String,
    val startTime: String?,
    val endTime: String?,
    val enabled: Boolean,
)
