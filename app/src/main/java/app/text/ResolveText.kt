/*
 * Formats a ResText: its string resource with its arguments.
 */
package app.text

import android.content.res.Resources
import app.strings.ResText

internal fun resolveText(text: ResText, resources: Resources): String =
    resources.getString(text.resId, *text.args.toTypedArray())
