/*
 * Supplies fixed button labels as composable lambdas with a RowScope receiver, so each can be
 * passed directly as a Material button's content slot.
 */
package app.charts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Content lambdas for dialog and chart buttons.
internal object DialogButtonContent {
    val close: @Composable RowScope.() -> Unit = { Text("Close") }
    val gotIt: @Composable RowScope.() -> Unit = { Text("Got it") }
    val ok: @Composable RowScope.() -> Unit = { Text("OK") }
    val cancel: @Composable RowScope.() -> Unit = { Text("Cancel") }
    /**
     * Only this label sets its own color, the current MaterialTheme primary, which overrides the
     * content color the enclosing button would otherwise give the Text.
     */
    val helpWithCharts: @Composable RowScope.() -> Unit = {
        Text("Help with charts", color = MaterialTheme.colorScheme.primary)
    }
    val change: @Composable RowScope.() -> Unit = { Text("Change") }
}
