/*
 * The "tags" route: one section per category (header with its tag count, add-tag button and a
 * menu to rename, clear, delete or move it up), its tags as chips in their columns, and an
 * add-category row; the top bar also adds a category, so the first one can be made. A tap on a
 * tag opens its editor. The dragged order lives in a local copy of the tags until the drag stops,
 * then it is stored.
 */
package app.tag

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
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
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.colorpicker.MoveItemLambda
import app.ui.screens.ConfirmDeleteDialog
import app.ui.screens.EditNameDialog
import com.torrolin.elratro.R
import sh.calvin.reorderable.rememberReorderableLazyListState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TagListScreen(
    onBack: () -> Unit,
    onEditTag: (tagId: Long, categoryId: String) -> Unit,
    onAddTag: (categoryId: String) -> Unit,
    vm: TagViewModel? = null,
) {
    val viewModel = vm ?: viewModel<TagViewModel>()
    val uiState = viewModel.tagsState.collectAsState()
    val tagsByCategory = remember { mutableStateOf<Any>(emptyMap<String, List<app.model.Tag>>()) }
    val dragging = remember { mutableStateOf(false) }
    // The local copy follows the stored tags except while a drag rearranges it.
    LaunchedEffect(uiState.value.byCategory) { if (!dragging.value) tagsByCategory.value = uiState.value.byCategory }
    val pending = remember { mutableStateOf<CategoryAction?>(null) }
    val newCategory = remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current
    val lazyListState = rememberLazyListState()
    val onMove = remember(haptic) { MoveItemLambda(haptic, tagsByCategory, 1) }
    val reorderState = rememberReorderableLazyListState(lazyListState, onMove = onMove)
    val content = TagListContent(
        lazyListState,
        uiState,
        pending,
        onAddTag,
        reorderState,
        viewModel,
        { tag -> onEditTag(tag.tagId, tag.category) },
        newCategory,
        tagsByCategory,
        dragging,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.tags)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
                },
                actions = {
                    IconButton(onClick = { newCategory.value = true }) {
                        Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.add_category))
                    }
                },
            )
        },
    ) { padding -> content(padding) }

    if (newCategory.value) {
        EditNameDialog(
            title = stringResource(R.string.add_category),
            initialName = "",
            errorText = null,
            onDismiss = { newCategory.value = false },
            onSave = { name ->
                viewModel.addCategory(name)
                newCategory.value = false
            },
        )
    }
    val action = pending.value
    when (action?.kind) {
        CategoryAction.RENAME -> EditNameDialog(
            title = stringResource(R.string.rename),
            initialName = action.category.name,
            errorText = null,
            onDismiss = { pending.value = null },
            onSave = { name ->
                viewModel.renameCategory(action.category.id, name)
                pending.value = null
            },
        )
        CategoryAction.CLEAR -> ConfirmDeleteDialog(
            action.category.name,
            action.category.tagCount,
            stringResource(R.string.clear_category),
            { pending.value = null },
            {
                viewModel.clearCategory(action.category.id)
                pending.value = null
            },
        )
        CategoryAction.DELETE -> ConfirmDeleteDialog(
            action.category.name,
            action.category.tagCount,
            stringResource(R.string.delete),
            { pending.value = null },
            {
                viewModel.deleteCategory(action.category.id)
                pending.value = null
            },
        )
        CategoryAction.MOVE_UP -> LaunchedEffect(action) {
            // The category swaps places with the one above it; the first one stays.
            val categories = uiState.value.categories.map { CategoryEditState(it.id, it.label) }.toMutableList()
            val index = categories.indexOfFirst { it.id == action.category.id }
            if (index > 0) {
                categories.add(index - 1, categories.removeAt(index))
                viewModel.saveCategories(categories)
            }
            pending.value = null
        }
    }
}
