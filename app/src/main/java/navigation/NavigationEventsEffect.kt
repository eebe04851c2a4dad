/*
 * Runs inside a LaunchedEffect keyed on the pending notification tap in RenderScreen: with no tap
 * it does nothing; with one it opens a new entry for the tap's slot and window, then calls onExit,
 * which clears the tap at its source so it is handled once.
 */
package navigation

import androidx.navigation.NavController
import app.nav.ComposeLabelPair
import kotlinx.coroutines.CoroutineScope

/** Opens the entry screen for a pending notification tap and reports it as handled. */
class NavigationEventsEffect(
    private val navigator: ComposeLabelPair?,
    private val navController: NavController,
    private val onExit: () -> Unit,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val pending = navigator ?: return
        // A tap without a window leaves windowId at its default (-1), which the entry screen reads
        // as no window.
        val window = pending.windowId?.let { "&windowId=$it" } ?: ""
        navController.navigate("entry?fromNotification=true&slot=${pending.slot}$window")
        onExit()
    }
}
