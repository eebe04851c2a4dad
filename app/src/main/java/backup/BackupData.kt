/*
 * Plain content of a full backup (inside the encrypted envelope): the newer schema carries tag
 * categories beside scales, prompt windows, entries and tags.
 */
package backup

import app.backup.EntryDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BackupData(
    val schemaVersion: Int = CURRENT_SCHEMA_VERSION,
    val exportedAt: String,
    val appVersion: String,
    val scales: List<ScaleDto>,
    val promptWindows: List<PromptWindowDto>,
    val entries: List<EntryDto>,
    val tags: List<TagDto> = emptyList(),
    val tagCategories: List<TagCategoryDto> = emptyList(),
) {
    companion object {
        const val CURRENT_SCHEMA_VERSION = 2
    }
}

/** The serializer of the full backup's plain content. */
val BackupDataSerializer: KSerializer<BackupData> = BackupData.serializer()
