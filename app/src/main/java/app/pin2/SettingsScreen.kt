/*
 * The "settings" route: SettingsListBuilder's list under a top bar. The lock settings are read
 * again each time the screen is shown, so a PIN added or removed on "change_pin" shows on return.
 */
package app.pin2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The four callbacks are passed unchanged to SettingsListBuilder. A vm argument replaces the view
 * model lookup.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onEditWindow: (windowId: Long) -> Unit,
    onAddWindow: () -> Unit,
    onChangePin: () -> Unit,
    vm: SettingsViewModel? = null,
) {
    // A given vm wins. Otherwise viewModel() returns the instance owned by the nearest
    // ViewModelStoreOwner, so it lasts across recompositions.
    val viewModel = vm ?: viewModel<SettingsViewModel>()
    // This is keyed on the view model, so refresh runs each time the screen enters composition,
    // for example on return from "change_pin". It re-reads the lock preferences into uiState.
    LaunchedEffect(viewModel) { viewModel.refresh() }
    val settings = viewModel.uiState.collectAsState()
    // The screenshot-confirm flag lives here so it survives recomposition. It is handed to the
    // list builder, which shows the confirm.
    val captureDialog = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        LazyColumn(contentPadding = padding, modifier = Modifier.fillMaxSize()) {
            // The builder is recreated each time this content runs. It reads settings.value
            // itself, so the rows follow the latest uiState.
            SettingsListBuilder(settings, onEditWindow, viewModel, onAddWindow, onChangePin, captureDialog).invoke(this)
        }
    }
}
