/*
 * Snapshot of the backup screen: listed files, busy flag, message, PIN prompt, export setting,
 * config issue.
 */
package app.backup

import app.strings.TextSource as UiMessage
import backup.BackupFileInfo

data class BackupUiState(
    val files: List<BackupFileInfo>,
    val busy: Boolean,
    val message: UiMessage?,
    val pinPrompt: PinPrompt?,
    val allowUnsafeExports: Boolean,
    val configIssue: ConfigIssue?,
)
