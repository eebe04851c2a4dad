/*
 * Draws one fixed button or list content when invoked in a composable scope. Which content it
 * draws is chosen by the index given at construction.
 */
package app.tag

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.support.CommonKt
import app.support.MathUtils

// Compose -- button labels and list items of the tag screens, chosen by index
class ButtonContentFactory(private val index: Int) {

    @Composable
    operator fun invoke(scope: Any) {
        // Indices 1, 3 and 5 show the same string, as do 2, 4 and 6. Indices 8 and 9 both draw the
        // list footer. Any other index, including negatives and values above 10, falls back to the
        // last text.
        when (index) {
            0 -> Text(stringResource(2131689633))
            1 -> Text(stringResource(2131689621))
            2 -> Text(stringResource(2131689616))
            3 -> Text(stringResource(2131689621))
            4 -> Text(stringResource(2131689616))
            5 -> Text(stringResource(2131689621))
            6 -> Text(stringResource(2131689616))
            7 -> Text(stringResource(2131689617))
            8 -> MathUtils.listFooter()
            9 -> MathUtils.listFooter()
            // Index 10 is the only case with an icon. The icon has no content description, and an
            // 8 dp spacer separates it from the label.
            10 -> {
                val iconRef = CommonKt.leadingIcon()
                Icon(iconRef, null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(2131689931))
            }
            else -> Text(stringResource(2131689613))
        }
    }
}
