/*
 * Wraps an AppError as the failed ConfigImportResult, printed as Failure(error=…).
 */
package backup

/** Failed result carrying the [error]. */
data class Failure(val error: AppError) : ConfigImportResult {
    override fun toString(): String = "Failure(error=$error)"
}
