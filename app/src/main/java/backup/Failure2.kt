/*
 * Wraps an AppError as the failed ConfigImportResult and prints as Failure(error=…) instead of the
 * class name.
 */
package backup

/** Failed result carrying the [error]. */
data class Failure2(val error: AppError) : ConfigImportResult {
    override fun toString(): String = "Failure(error=$error)"
}
