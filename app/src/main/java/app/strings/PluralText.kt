/*
 * Carries a plural string id, its count and format arguments, resolved against Resources when
 * asked.
 */
package app.strings

import app.text.resolveText
import android.content.res.Resources

/**
 * The arguments default to the count alone.
 */
internal data class PluralText(
    val resId: Int,
    val count: Int,
    val args: List<Any> = listOf(count),
) : TextSource {

    override fun resolve(resources: Resources): String = resolveText(this, resources)

    override fun toString(): String = "Plural(id=$resId, count=$count, args=$args)"
}
