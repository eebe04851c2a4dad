/*
 * Result and error types of the backup imports: AppError and its import errors, the full-restore
 * result (ImportResult), the config-import result (ConfigImportResult), the config conflicts
 * (MoodConfigIssue) and the plan a config-import transaction returns.
 */
package backup

import android.net.Uri

/** A reason an import failed. */
interface AppError

/** Errors of reading and writing a backup. */
interface ImportError : AppError {
    data class ParseError(val message: String) : ImportError

    data class WriteFailedError(val message: String) : ImportError

    /** The passphrase does not open the file (or the file was altered). */
    object WrongPassphrase : ImportError {
        override fun toString(): String = "WrongPassphrase"
    }
}

typealias ConfigParseError = ImportError.ParseError
typealias WriteFailedError = ImportError.WriteFailedError

/** Outcome of a config import. */
interface ConfigImportResult

/** Outcome of a full restore; the config-import outcomes written in Java implement it too. */
interface ImportResult : ConfigImportResult {
    data class Success(
        val importedScales: Int,
        val importedWindows: Int,
        val importedRecords: Int,
        val importedTags: Int,
    ) : ImportResult

    data class Failure(val error: AppError) : ImportResult
}

/** A reason a config import is refused before anything is written. */
interface MoodConfigIssue

/** What the config-import transaction decided. */
interface MoodImportDecision

data class ApplyPlan(val conflicts: List<MoodConfigIssue>) : MoodImportDecision

object ChangesApplied : MoodImportDecision

/** One listed backup file in Documents/ElraTro. */
data class BackupFileInfo(
    val uri: Uri,
    val displayName: String,
    val dateMs: Long,
    val sizeBytes: Long,
    val isConfigOnly: Boolean,
)

/** The text shown for an import error. */
fun importErrorMessage(reason: AppError): String = reason.toDisplayText()

fun AppError.toDisplayText(): String =
    when (this) {
        is ImportError.WrongPassphrase -> "wrong password or damaged file"
        is ImportError.ParseError -> "unreadable file ($message)"
        is ImportError.WriteFailedError -> "could not write ($message)"
        is TooLarge -> "file larger than 50 MB"
        is UnsupportedVersionFromFile -> "unsupported version $found"
        else -> toString()
    }
