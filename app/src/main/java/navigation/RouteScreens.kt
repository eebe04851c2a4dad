/*
 * Plain destinations of the app graph: a placeholder that shows a route's title, the home screen
 * that offers the drawer's NavCommands, and the about screen (app name and version).
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.nav.NavCommand
import com.torrolin.elratro.R

/** Shows the title of a route. */
@Composable
fun RoutePlaceholder(title: String) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
    }
}

/** The home screen: the title and the drawer commands (NavCommand 1-7). */
@Composable
fun HomePlaceholder(navController: NavController) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("Home", style = MaterialTheme.typography.headlineSmall)
        listOf("History", "Backup", "Scales", "Tags", "Charts", "Settings", "About").forEachIndexed { i, label ->
            TextButton(onClick = NavCommand(navController, i + 1)) { Text(label) }
        }
    }
}

/** The app's name and installed version. */
@Composable
fun AboutScreen() {
    val context = LocalContext.current
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        Text("Version $version")
    }
}
