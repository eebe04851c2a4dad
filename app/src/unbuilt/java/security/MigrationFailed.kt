/*
 * A lock state that carries a failed migration's error message.
 */
package security

data class MigrationFailed(val message: String) : LockState
