/*
 * What the backup screen asks for: which password prompt is open (ExportTarget) and which refusal
 * of a config import is shown (ConfigIssue: the conflicts, or an unsupported file version).
 */
package app.backup

import backup.MoodConfigIssue

enum class ExportTarget(val isExport: Boolean, val isConfig: Boolean) {
    Export(true, false),
    ExportConfig(true, true),
    Import(false, false),
    ImportConfig(false, true),
}

/** A refusal of a config import, shown as a dialog until dismissed. */
sealed interface ConfigIssue

typealias PromptState = ConfigIssue

data class ConflictPromptState(val conflicts: List<MoodConfigIssue>) : ConfigIssue

data class VersionPromptState(val found: Int, val fromConfigFile: Boolean) : ConfigIssue
