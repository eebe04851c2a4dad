/*
 * The app's navigation graph, one destination per NavCommand route. Arguments and defaults are
 * those that ProjectionFunction kinds 8-16 set and that the screens' view models read from their
 * SavedStateHandle.
 */
package navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.backup.BackupScreen
import app.calendar.HistoryScreen
import app.charts.ChartsScreen
import app.charts.WindowEditScreen
import app.colorpicker.ScaleListScreen
import app.datepicker.EntryScreen
import app.scale.ScaleEditScreen
import app.nav.defaultRoute
import app.pin2.ChangePinScreen
import app.pin2.SettingsScreen
import app.tag.TagListScreen
import app.ui.ScaffoldWithBack

/** Builds the app graph for [navController]; kind 0, the only kind called, is the app graph. */
class GraphBuilder(
    private val navController: NavController,
    private val kind: Int,
) : (NavGraphBuilder) -> Unit {

    /**
     * Every destination gets navController.popBackStack() as its back action and its view model
     * from appViewModel(), so the query arguments of a route end up in that view model's
     * SavedStateHandle.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // The start destination is whatever route defaultRoute() returns; the home screen's
        // buttons navigate onward from there.
        builder.composable(defaultRoute()) { HomePlaceholder(navController) }
        // Both callbacks use the query form of the entry route and name only one argument, so the
        // others take their defaults: "entry?entryId=42" leaves recordedAt at -1, and
        // "entry?recordedAt=…" leaves entryId at 0.
        builder.composable("history") {
            HistoryScreen(
                { entryId -> navController.navigate("entry?entryId=$entryId") },
                { recordedAt -> navController.navigate("entry?recordedAt=$recordedAt") },
                { navController.popBackStack() },
                appViewModel(),
            )
        }
        builder.composable("backup") { BackupScreen({ navController.popBackStack() }, appViewModel()) }
        // Adding a scale passes scaleId=0, which is also the route's default, so the edit screen
        // sees 0 whether the argument is given or left out.
        builder.composable("scales") {
            ScaleListScreen(
                { navController.popBackStack() },
                { scaleId -> navController.navigate("scale_edit?scaleId=$scaleId") },
                { navController.navigate("scale_edit?scaleId=0") },
                appViewModel(),
            )
        }
        // A new tag is opened with tagId=-1, which is the route's default, together with the
        // category it belongs to.
        builder.composable("tags") {
            TagListScreen(
                { navController.popBackStack() },
                { tagId, category -> navController.navigate("tag_edit?tagId=$tagId&category=$category") },
                { category -> navController.navigate("tag_edit?tagId=-1&category=$category") },
                appViewModel(),
            )
        }
        builder.composable("charts") { ChartsScreen({ navController.popBackStack() }, appViewModel()) }
        // The window editor follows the scale pattern: a window id to edit an existing window, or
        // 0 for a new one. A fourth callback opens the PIN change screen.
        builder.composable("settings") {
            SettingsScreen(
                { navController.popBackStack() },
                { windowId -> navController.navigate("window_edit?windowId=$windowId") },
                { navController.navigate("window_edit?windowId=0") },
                { navController.navigate("change_pin") },
                appViewModel(),
            )
        }
        builder.composable("about") { AboutScreen() }
        // Every argument is optional and has a default, so a caller can name any subset. Defaults:
        // entryId 0, fromNotification false, slot "MANUAL", windowId -1, recordedAt -1.
        // NavigationEventsEffect sets only fromNotification, slot and, if present, windowId.
        builder.composable(
            "entry?entryId={entryId}&fromNotification={fromNotification}&slot={slot}" +
                "&windowId={windowId}&recordedAt={recordedAt}",
            listOf(
                navArgument("entryId") { type = NavType.LongType; defaultValue = 0L },
                navArgument("fromNotification") { type = NavType.BoolType; defaultValue = false },
                navArgument("slot") { type = NavType.StringType; defaultValue = "MANUAL" },
                navArgument("windowId") { type = NavType.LongType; defaultValue = -1L },
                navArgument("recordedAt") { type = NavType.LongType; defaultValue = -1L },
            ),
        ) { EntryScreen({ navController.popBackStack() }, appViewModel()) }
        // The only argument is scaleId, and its default of 0 is the value the list screen sends
        // for a new scale.
        builder.composable(
            "scale_edit?scaleId={scaleId}",
            listOf(navArgument("scaleId") { type = NavType.LongType; defaultValue = 0L }),
        ) { ScaleEditScreen({ navController.popBackStack() }, appViewModel()) }
        // Both arguments have defaults, so "tag_edit" alone opens with tagId -1 and an empty
        // category. The screen registered here is ScaffoldWithBack.
        builder.composable(
            "tag_edit?tagId={tagId}&category={category}",
            listOf(
                navArgument("tagId") { type = NavType.LongType; defaultValue = -1L },
                navArgument("category") { type = NavType.StringType; defaultValue = "" },
            ),
        ) { ScaffoldWithBack({ navController.popBackStack() }, appViewModel()) }
        // As with scale_edit, windowId defaults to 0, the value the settings screen sends for a
        // new window.
        builder.composable(
            "window_edit?windowId={windowId}",
            listOf(navArgument("windowId") { type = NavType.LongType; defaultValue = 0L }),
        ) { WindowEditScreen({ navController.popBackStack() }, appViewModel()) }
        // A plain route with no arguments.
        builder.composable("change_pin") { ChangePinScreen({ navController.popBackStack() }, appViewModel()) }
    }
}

/**
 * The destination's view model, built by the activity's view-model component with the
 * destination's arguments in its SavedStateHandle (what hiltViewModel() does with Hilt).
 */
@Composable
inline fun <reified T : ViewModel> appViewModel(): T =
    viewModel(factory = (LocalContext.current as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory)
