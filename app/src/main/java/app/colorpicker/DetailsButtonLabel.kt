/*
 * Emits the details button's text, using one of two string resources chosen by showDetails.
 */
package app.colorpicker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class DetailsButtonLabel(
    val showDetails: Boolean,
) {
    @Composable
    operator fun invoke() {
        Text(stringResource(if (showDetails) 2131689843 else 2131689834))
    }
}
