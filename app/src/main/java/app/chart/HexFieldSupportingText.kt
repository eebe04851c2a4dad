/*
 * Supporting line under a hex colour field: how many digits it takes, or an error when the text
 * is not a colour.
 */
package app.chart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrolin.elratro.R

@Composable
fun HexFieldSupportingText(digitGroups: Int, valid: Boolean) {
    Text(text = if (valid) stringResource(R.string.hex_hint, digitGroups * 3) else stringResource(R.string.hex_invalid))
}
