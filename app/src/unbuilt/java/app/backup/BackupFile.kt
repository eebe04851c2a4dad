/*
 * Top-level backup record: the schema version and export metadata, plus lists of scales, prompt
 * windows, entries and tags, where tags defaults to empty.
 */
package app.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupFile(
    val schemaVersion: Int = 2,
    val exportedAt: String,
    val appVersion: String,
    val scales: List<ScaleDto>,
    val promptWindows: List<PromptWindowDto>,
    val entries: List<EntryDto>,
    val tags: List<TagDto> = emptyList(),
) {
    companion object {
        const val CURRENT_SCHEMA_VERSION = 2
        val SUPPORTED_SCHEMA_VERSIONS = 1..2
    }
}
