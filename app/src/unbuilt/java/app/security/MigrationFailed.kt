package app.security

/** Lock state published when the database migration threw; [message] describes the error. */
data class MigrationFailed(val message: String) : LockState
