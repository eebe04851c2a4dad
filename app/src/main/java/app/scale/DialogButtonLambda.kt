/*
 * Maps six fixed instances to composable labels. Each companion constant wraps an index, and
 * invoking one renders either a plain Text label or a section header.
 */
package app.scale

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.LabelComposables

internal class DialogButtonLambda(private val index: Int) {
    companion object {
        val DeleteButton = DialogButtonLambda(0)
        val CancelButton = DialogButtonLambda(1)
        val RemapButton = DialogButtonLambda(2)
        val KeepValuesButton = DialogButtonLambda(3)
        val ActiveItem = DialogButtonLambda(4)
        val ArchivedItem = DialogButtonLambda(5)
    }

    @Composable
    operator fun invoke() {
        // Indexes 0 to 4 match exactly, and any other index, including 5, falls to the Archived
        // header.
        when (index) {
            0 -> Text("Delete")
            1 -> Text("Cancel")
            2 -> Text("Remap")
            3 -> Text("Keep values")
            4 -> LabelComposables.SectionHeader("Active")
            else -> LabelComposables.SectionHeader("Archived")
        }
    }
}
