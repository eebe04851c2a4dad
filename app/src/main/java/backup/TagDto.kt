/*
 * Backup form of a tag in the newer format: columnIndex may be absent and then reads 0.
 */
package backup

import kotlinx.serialization.Serializable

@Serializable(with = TagDtoSerializer::class)
data class TagDto(
    val id: Long,
    val name: String,
    val category: String,
    val sortOrder: Int,
    val columnIndex: Int = 0,
)
