/*
 * Emits the details button's text, using one of two string resources chosen by showDetails.
 */
package app.colorpicker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrolin.elratro.R

class DetailsButtonLabel(
    val showDetails: Boolean,
) {
    @Composable
    operator fun invoke() {
        Text(stringResource(if (showDetails) R.string.scale_unarchive else R.string.scale_archive))
    }
}
