/*
 * Resolves ResText and PluralText: format arguments that are themselves TextSource are resolved
 * first, so a label resource can stand inside another string.
 */
package app.text

import android.content.res.Resources
import app.strings.PluralText
import app.strings.ResText
import app.strings.TextSource

internal fun resolveText(text: TextSource, resources: Resources): String {
    fun arg(value: Any): Any = if (value is TextSource) value.resolve(resources) else value
    return when (text) {
        is ResText -> if (text.args.isEmpty()) resources.getString(text.resId)
            else resources.getString(text.resId, *text.args.map(::arg).toTypedArray())
        is PluralText -> resources.getQuantityString(text.resId, text.count, *text.args.map(::arg).toTypedArray())
        else -> text.resolve(resources)
    }
}
