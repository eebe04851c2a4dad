/*
 * Holds both PIN entries, an optional error and the saving flag.
 */
package app.pin

data class SetPinUiState(
    val pin: String,
    val confirm: String,
    val error: String?,
    val saving: Boolean,
)
