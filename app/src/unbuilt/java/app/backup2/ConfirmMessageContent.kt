/*
 * Shows a Composable text chosen by kind: kind 2 prefixes "Confirm", and any other kind shows the
 * text unchanged.
 */
package app.backup2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ConfirmMessageContent(
    private val text: String?,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            2 -> Text("Confirm $text")
            4 -> Text(text!!)
            else -> Text(text!!)
        }
    }
}
