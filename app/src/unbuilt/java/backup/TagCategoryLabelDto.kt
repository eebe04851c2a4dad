/*
 * Backup record that pairs a category with its label text.
 */
package backup

import kotlinx.serialization.Serializable

@Serializable(with = TagCategoryLabelDtoSerializer::class)
data class TagCategoryLabelDto(
    val category: String,
    val label: String
)
