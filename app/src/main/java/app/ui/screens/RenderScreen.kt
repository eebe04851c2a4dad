package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.nav.ComposeLabelPair
import app.nav.defaultRoute
import navigation.GraphBuilder
import navigation.NavigationEventsEffect

/**
 * Creates the navigation controller, keeps a NavigationEventsEffect tied to the navigator, the
 * controller and onExit, and passes a GraphBuilder for the controller to NavHost.
 */
@Composable
fun RenderScreen(modifier: Modifier = Modifier, navigator: ComposeLabelPair?, onExit: () -> Unit) {
    val navController = rememberNavController()
    // The effect restarts when navigator changes; it reads the controller and onExit of that
    // composition.
    LaunchedEffect(navigator) {
        NavigationEventsEffect(navigator, navController, onExit).invoke(this)
    }
    // The graph builder depends only on the controller, so it is rebuilt only when the
    // controller changes.
    val graphBuilder = remember(navController) { GraphBuilder(navController, 0) }
    NavHost(navController, defaultRoute(), modifier, builder = graphBuilder)
}
