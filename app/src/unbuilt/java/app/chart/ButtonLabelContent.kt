/*
 * Turns each of seven fixed button kinds into a Compose Text label read from string resources.
 * Callers take one of the companion instances and call Content inside a button's RowScope.
 */
package app.chart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/**
 * Label contents for the text buttons and the outlined button.
 */
class ButtonLabelContent private constructor(private val kind: Kind) {

    @Composable
    fun RowScope.Content() {
        // The when covers every Kind, so a new constant will not compile until it gets a label
        // here. A and B show the same settings string.
        when (kind) {
            Kind.TextButtonContentA, Kind.TextButtonContentB -> Text(stringResource(R.string.chart_settings_button))
            Kind.TextButtonContentC -> Text(stringResource(R.string.action_auto_refresh))
            Kind.TextButtonContentD -> Text(stringResource(R.string.action_templates))
            Kind.TextButtonContentE -> Text(stringResource(R.string.chart_add_entry))
            // Only F sets its own text color, the theme's primary. The other labels keep the
            // default content color of their surrounding button.
            Kind.TextButtonContentF -> Text(
                stringResource(R.string.chart_share_image),
                color = MaterialTheme.colorScheme.primary
            )

            Kind.OutlinedButtonContent -> Text(stringResource(R.string.chart_save_image))
        }
    }

    /**
     * The enum and the constructor are both private, so the seven companion values are the only
     * instances that can exist.
     */
    private enum class Kind {
        TextButtonContentA,
        TextButtonContentB,
        TextButtonContentC,
        TextButtonContentD,
        TextButtonContentE,
        TextButtonContentF,
        OutlinedButtonContent
    }

    companion object {
        val TextButtonContentA = ButtonLabelContent(Kind.TextButtonContentA)
        val TextButtonContentB = ButtonLabelContent(Kind.TextButtonContentB)
        val TextButtonContentC = ButtonLabelContent(Kind.TextButtonContentC)
        val TextButtonContentD = ButtonLabelContent(Kind.TextButtonContentD)
        val TextButtonContentE = ButtonLabelContent(Kind.TextButtonContentE)
        val TextButtonContentF = ButtonLabelContent(Kind.TextButtonContentF)
        val OutlinedButtonContent = ButtonLabelContent(Kind.OutlinedButtonContent)
    }
}
