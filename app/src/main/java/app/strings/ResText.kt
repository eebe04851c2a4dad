/*
 * Holds a string resource id with format arguments, turned into text only when resolve gets
 * Resources.
 */
package app.strings

import app.text.resolveText
import android.content.res.Resources

internal data class ResText(
    val resId: Int,
    val args: List<Any> = emptyList(),
) : TextSource {

    override fun resolve(resources: Resources): String = resolveText(this, resources)

    override fun toString(): String = "Res(id=$resId, args=$args)"
}
