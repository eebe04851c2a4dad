/*
 * Backup record of one prompt window: its label, slot, start and end times, and enabled flag.
 */
package app.backup

import kotlinx.serialization.Serializable

@Serializable
data class PromptWindowDto(
    val id: Long,
    val label: String,
    val slot: String,
    val startTime: String,
    val endTime: String,
    val enabled: Boolean,
)
