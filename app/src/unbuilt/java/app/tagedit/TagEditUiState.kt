/*
 * An immutable snapshot of the tag editor, with busy and done flags for save and delete plus a
 * nullable count and error.
 */
package app.tagedit

import app.model.TagCategory

data class TagEditUiState(
    val id: Long,
    val name: String,
    val category: TagCategory,
    val sortOrder: Int,
    val loaded: Boolean,
    val saving: Boolean,
    val saved: Boolean,
    val deleting: Boolean,
    val deleted: Boolean,
    val affectedEntryCount: Int?,
    val error: String?
)
