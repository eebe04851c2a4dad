/*
 * Builds a screen reader description for a scale value. For a scale named Mood with value 7 and
 * unit pts, it reads "Mood, value 7 pts".
 */
package app.datepicker

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.model.Scale

class ScaleSemantics(
    private val scale: Scale,
    private val value: String,
    private val unit: String
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription =
            buildString {
                append(scale.name)
                append(", value ")
                append(value)
                append(" ")
                append(unit)
                // Inverted scales get a direction hint.
                if (scale.inverted) append(", lower is better")
            }
    }
}
