/*
 * Snapshot of the backup screen: files, progress, pending message and PIN prompt.
 */
package app.backup2

import app.backup.BackupFileEntry

data class BackupUiState(
    val files: List<BackupFileEntry>,
    val busy: Boolean,
    val message: String?,
    val pinPrompt: PinPrompt?,
    val allowUnsafeExports: Boolean,
)
