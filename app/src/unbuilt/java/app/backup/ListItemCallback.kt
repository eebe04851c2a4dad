/*
 * A callback keyed by a small code. Code 2 attaches the items as custom accessibility actions; any
 * other code treats the argument as a list index.
 */
package app.backup

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions

internal class ListItemCallback(
    private val items: List<Any?>,
    private val index: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (index) {
            2 -> {
                (p1 as SemanticsPropertyReceiver).customActions = items as List<CustomAccessibilityAction>
                return Unit
            }
        }
        // Default content type: looks the item up and yields null
        items[(p1 as Number).toInt()]
        return null
    }
}
