/*
 * Holds the charts screen's fixed composable pieces as values built once, so recompositions
 * receive the same lambda instances. Most of them show one string resource. helpLambda lays out a
 * scrolling help column, built from the mode labels and the Y range labels, with an explanation
 * for each.
 */
package app.chart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.database.entity.EntrySource
import app.database.entity.labelRes

/** Stateless composable content of the charts screen, held once so compositions reuse it. */
internal object ChartScreenLambdas {

    /**
     * Shows a single string resource as text.
     */
    val titleLambda: @Composable () -> Unit = {
        Text(stringResource(2131689609))
    }

    /**
     * Renders nothing.
     */
    val emptyLambda: @Composable () -> Unit = {}

    val subtitleLambda: @Composable () -> Unit = {
        Text(stringResource(2131689594))
    }

    /** Help text explaining the chart modes and the two Y range options. */
    val helpLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Intro paragraph in the muted onSurfaceVariant colour.
            Text(
                stringResource(2131689591),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            val rawLabel = modeLabel(ChartMode.Raw)
            val rollingLabel = modeLabel(ChartMode.RollingAvg)
            val hourlyLabel = modeLabel(ChartMode.Hourly)
            // The heading string is formatted with the three mode labels as arguments.
            helpHeading(stringResource(2131689593, rawLabel, rollingLabel, hourlyLabel))
            helpItem(rawLabel, stringResource(2131689592))
            // Quantity 7 picks the plural form, and 7 is also passed as the format argument.
            helpItem(rollingLabel, pluralStringResource(2131623946, 7, 7))
            helpItem(hourlyLabel, stringResource(2131689590))
            // Labels for fixedYRange false and true, reused in both the heading and the items.
            val autoLabel = fixedYRangeLabel(false)
            val fixedLabel = fixedYRangeLabel(true)
            helpHeading(stringResource(2131689587, autoLabel, fixedLabel))
            helpItem(autoLabel, stringResource(2131689586))
            helpItem(fixedLabel, stringResource(2131689585))
        }
    }

    /**
     * Shows a text string with 16 dp padding on all sides.
     */
    val paddedTextLambda: @Composable () -> Unit = {
        Text(stringResource(2131689606), modifier = Modifier.padding(16.dp))
    }

    /**
     * Shows the filled info icon, with its content description taken from a string resource.
     */
    val infoIconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.Info, stringResource(2131689615))
    }

    /**
     * Shows the label for EntrySource.MANUAL.
     */
    val manualLambda: @Composable () -> Unit = {
        Text(stringResource(labelRes(EntrySource.MANUAL)))
    }

    /**
     * Shows the label for EntrySource.CUSTOM.
     */
    val customLambda: @Composable () -> Unit = {
        Text(stringResource(labelRes(EntrySource.CUSTOM)))
    }

    /**
     * Shows a single string resource as text.
     */
    val textLambda: @Composable () -> Unit = {
        Text(stringResource(2131689608))
    }

    /**
     * Both of these render nothing.
     */
    val footerLambda: @Composable () -> Unit = {}

    val dividerLambda: @Composable () -> Unit = {}
}
