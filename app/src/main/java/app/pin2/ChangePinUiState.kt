/*
 * Holds the PIN form's three digit fields, plus its saving, saved, warning and error flags.
 */
package app.pin2

data class ChangePinUiState(
    val hasExistingPin: Boolean,
    val current: String,
    val next: String,
    val confirm: String,
    val saving: Boolean,
    val saved: Boolean,
    val showRemoveWarning: Boolean,
    val error: String?
)
