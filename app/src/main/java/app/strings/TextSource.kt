/*
 * A text that is turned into a String only once Resources are at hand (ResText is one).
 */
package app.strings

import android.content.res.Resources

interface TextSource {
    fun resolve(resources: Resources): String
}
