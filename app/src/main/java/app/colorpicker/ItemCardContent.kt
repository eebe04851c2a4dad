/*
 * Lays out one scale as a card row: a color swatch, a weighted column holding the resolved label
 * and a joined detail line, a details button bound to onClick, and a drag handle. The handle
 * appears only when modifier is non-null.
 */
package app.colorpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.Scale
import app.strings.asString
import app.support.createNumberFormat
import app.support.formatPairLabel
import app.ui.screens.resolveTextLabel
import com.torrolin.elratro.R
import java.util.Locale

class ItemCardContent(
    val item: Scale,
    val onClick: () -> Unit,
    val modifier: Modifier?,
    val showDetails: Boolean,
) {
    @Composable
    operator fun invoke() {
        val baseModifier = Modifier
        // The same spacing value feeds both the row padding and its arrangement.
        val spacing = 12.dp
        // Row: color swatch, text column, details button and optional drag handle
        Row(
            modifier = baseModifier.padding(spacing).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = baseModifier.size(16.dp),
                shape = CircleShape,
                color = Color(item.colorArgb),
            ) {}

            // Column with the label and the detail line
            Column(modifier = baseModifier.weight(1f)) {
                Text(
                    text = resolveTextLabel(item),
                    style = MaterialTheme.typography.bodyLarge,
                )

                // This one locale drives the pair label and both number formats.
                val locale: Locale = LocalConfiguration.current.locales[0]
                // Parts are joined in a fixed order: range, step, then default, inverted and
                // built-in when present. A scale with no default and neither flag therefore shows
                // just two parts.
                val detailParts = buildList {
                    add(formatPairLabel(item.minValue, item.maxValue, locale).asString())
                    add(stringResource(R.string.scale_step, createNumberFormat(4, locale).format(item.step)))
                    val target = item.defaultValue
                    if (target != null) {
                        // The default is converted to Float before Double, so it is formatted at
                        // float precision.
                        add(stringResource(R.string.scale_default, createNumberFormat(4, locale).format(target.toFloat().toDouble())))
                    }
                    if (item.inverted) {
                        add(stringResource(R.string.scale_inverted))
                    }
                    if (item.isBuiltIn) {
                        add(stringResource(R.string.scale_built_in))
                    }
                }
                // The parts are joined with a separator taken from a string resource.
                val detailsText = detailParts.joinToString(stringResource(R.string.detail_separator))
                Text(
                    text = detailsText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            TextButton(onClick = onClick) { DetailsButtonLabel(showDetails)() }

            val currentModifier = modifier
            if (currentModifier != null) {
                // The modifier is applied to the handle button rather than the row; the button
                // itself does nothing on a click.
                IconButton(onClick = {}, modifier = currentModifier) { ItemCardLambdas.handleIcon() }
            }
        }
    }
}
