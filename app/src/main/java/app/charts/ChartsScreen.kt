/*
 * The "charts" route: a top bar with Back and the ChartsScreenContent of the chart view model.
 */
package app.charts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chart.ChartViewModel

/**
 * The opt-in is needed for TopAppBar, which Material3 marks as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChartsScreen(onBack: () -> Unit, vm: ChartViewModel? = null) {
    // A passed-in vm takes precedence. Otherwise viewModel() returns the instance scoped to the
    // current owner, so it lasts across recompositions.
    val viewModel = vm ?: viewModel<ChartViewModel>()
    val uiState = viewModel.uiState.collectAsState()
    // Both flags use remember, not rememberSaveable, so an open dialog closes when the activity is
    // recreated.
    val showRangePicker = remember { mutableStateOf(false) }
    val showInfo = remember { mutableStateOf(false) }
    // The Scaffold's padding is handed to the content, so the scrolling column starts below the
    // top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Charts") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        ChartsScreenContent(padding, viewModel, uiState, showRangePicker, showInfo)
    }
}
