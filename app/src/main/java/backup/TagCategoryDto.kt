/*
 * Backup record for a tag category, with its own serializer.
 */
package backup

import kotlinx.serialization.Serializable

@Serializable(with = TagCategoryDtoSerializer::class)
data class TagCategoryDto(
    val id: String,
    val label: String? = null,
    val sortOrder: Int
)
