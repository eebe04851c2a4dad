/*
 * The unlocked app as the lock gate calls it: the nav host (RenderScreen) under the gate's name.
 */
package lock

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.nav.ComposeLabelPair
import app.ui.screens.RenderScreen

/**
 * The app's nav host. [navigator] is the pending notification tap (null when there is none);
 * [onExit] is called once the tap has been opened, to clear it. A null [modifier] means none.
 */
@Composable
fun AppRoot(modifier: Modifier?, navigator: ComposeLabelPair?, onExit: () -> Any?) {
    RenderScreen(modifier ?: Modifier, navigator) { onExit() }
}
