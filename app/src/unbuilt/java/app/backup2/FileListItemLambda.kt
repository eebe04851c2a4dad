/*
 * Maps an index or a semantics receiver to a value drawn from a captured list, with the behaviour
 * chosen by kind. Kind 6 turns the item at an index into a key through TagListKey. Kind 2 attaches
 * the list as custom accessibility actions, and every other kind returns null.
 */
package app.backup2

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import app.tagedit.TagListKey

class FileListItemLambda(
    private val files: List<*>,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The single-argument form selects kind 6, the key lookup.
     */
    constructor(files: List<*>) : this(files, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val list = files
        when (kind) {
            // List items without a content type
            0 -> {
                // An index outside the list throws IndexOutOfBoundsException before null is
                // returned.
                list[(p1 as Number).toInt()]
                return null
            }
            1 -> {
                list[(p1 as Number).toInt()]
                return null
            }
            2 -> {
                (p1 as SemanticsPropertyReceiver).customActions = list as List<CustomAccessibilityAction>
                return Unit
            }
            3 -> {
                list[(p1 as Number).toInt()]
                return null
            }
            4 -> {
                list[(p1 as Number).toInt()]
                return null
            }
            5 -> {
                list[(p1 as Number).toInt()]
                return null
            }
            6 -> {
                val item = list[(p1 as Number).toInt()]
                return TagListKey.instance.invoke(item)
            }
            else -> {
                list[(p1 as Number).toInt()]
                return null
            }
        }
    }
}
