/*
 * Backup record of one tag: its name, category and sort order.
 */
package app.backup

import kotlinx.serialization.Serializable

@Serializable
data class TagDto(
    val id: Long,
    val name: String,
    val category: String,
    val sortOrder: Int,
)
