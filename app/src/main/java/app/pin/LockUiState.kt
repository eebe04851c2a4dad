/*
 * Immutable lock screen state; a null lockoutRemainingMs means no lockout is running.
 */
package app.pin

data class LockUiState(
    val pin: String = "",
    val error: String? = null,
    val attempts: Int = 0,
    val busy: Boolean = false,
    val lockoutRemainingMs: Long? = null,
)
