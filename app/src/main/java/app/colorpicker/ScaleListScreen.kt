/*
 * The "scales" route: active scales (drag handle to reorder, button to archive) under "Active",
 * archived ones (button to restore) under "Archived"; a tap on a row opens its editor and the
 * add button opens a new one. The dragged order lives in listState until the drag stops, then it
 * is stored.
 */
package app.colorpicker

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.Scale
import app.scale.DialogButtonLambda
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScaleListScreen(
    onBack: () -> Unit,
    onEdit: (scaleId: Long) -> Unit,
    onAdd: () -> Unit,
    vm: ScaleListViewModel? = null,
) {
    val viewModel = vm ?: viewModel<ScaleListViewModel>()
    val ui by viewModel.uiState.collectAsState()
    val listState = remember { mutableStateOf<Any>(emptyList<Scale>()) }
    LaunchedEffect(ui.active) { listState.value = ui.active }
    val haptic = LocalHapticFeedback.current
    val lazyListState = rememberLazyListState()
    val onMove = remember(haptic) { MoveItemLambda(haptic, listState, 0) }
    val reorderState = rememberReorderableLazyListState(lazyListState, onMove = onMove)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Scales") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onAdd) { Icon(Icons.Filled.Add, contentDescription = "Add scale") }
        },
    ) { padding ->
        @Suppress("UNCHECKED_CAST")
        val active = listState.value as List<Scale>
        LazyColumn(state = lazyListState, contentPadding = padding, modifier = Modifier.fillMaxSize()) {
            item(key = "h-active") { DialogButtonLambda.ActiveItem() }
            items(active, key = { "a-${it.scaleId}" }) { scale ->
                ReorderableItem(reorderState, key = "a-${scale.scaleId}") {
                    val handle = Modifier.draggableHandle(onDragStopped = {
                        @Suppress("UNCHECKED_CAST")
                        viewModel.saveOrder((listState.value as List<Scale>).map { it.scaleId })
                    })
                    Card(
                        onClick = { onEdit(scale.scaleId) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    ) {
                        ItemCardContent(scale, { viewModel.setArchived(scale.scaleId, true) }, handle, false)()
                    }
                }
            }
            if (ui.archived.isNotEmpty()) {
                item(key = "h-archived") { DialogButtonLambda.ArchivedItem() }
                items(ui.archived, key = { "r-${it.scaleId}" }) { scale ->
                    Card(
                        onClick = { onEdit(scale.scaleId) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    ) {
                        ItemCardContent(scale, { viewModel.setArchived(scale.scaleId, false) }, null, true)()
                    }
                }
            }
        }
    }
}
