/*
 * Text kept as resource ids until it is shown: ResText and PluralText. asString resolves one in
 * composition against the current resources.
 */
package app.strings

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

interface TextSource {
    fun resolve(resources: Resources): String
}

@Composable
fun TextSource.asString(): String {
    LocalConfiguration.current
    return resolve(LocalContext.current.resources)
}
