package app.security

/** Lock state published when the database migration (or the no-PIN unlock) threw; [message] describes the error. */
data class LockFailed(val message: String) : LockState
