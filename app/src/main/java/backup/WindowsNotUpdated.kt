/*
 * ConfigImportResult carrying scales and tags counts plus a detail text.
 */
package backup

data class WindowsNotUpdated(
    val scales: Int,
    val tags: Int,
    val detail: String,
) : ConfigImportResult
