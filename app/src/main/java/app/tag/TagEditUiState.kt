/*
 * Snapshot of the tag editor: the tag's fields plus load, save and delete progress flags and an
 * optional error.
 */
package app.tag

import app.strings.TextSource

data class TagEditUiState(
    val id: Long,
    val name: String,
    val nameIsDefault: Boolean,
    val categoryId: String,
    val sortOrder: Int,
    val columnIndex: Int,
    val loaded: Boolean,
    val saving: Boolean,
    val saved: Boolean,
    val deleting: Boolean,
    val deleted: Boolean,
    val affectedEntryCount: Int?,
    val error: TextSource?,
)
