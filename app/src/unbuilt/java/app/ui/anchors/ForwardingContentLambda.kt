/*
 * Stores composable arguments and, when invoked, forwards them to PrimaryContentStyle.provide for
 * variant 0 or to SecondaryContentStyle.provide for any other variant.
 */
package app.ui.anchors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.TextStyle

class ForwardingContentLambda(
    val color: Long,
    val textStyle: TextStyle,
    val content: (Composer, Int) -> Unit,
    val changed: Int,
    val variant: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (variant) {
            0 -> {
                // The incoming changedFlags are ignored; the stored changed value, with its lowest
                // bit set, goes through updateChangedFlags.
                val flags = updateChangedFlags(changed or 1)
                PrimaryContentStyle.provide(color, textStyle, content, composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                SecondaryContentStyle.provide(color, textStyle, content, composer, flags)
            }
        }
    }
}
