/*
 * Supplies the body of a scaffold as a lazy column of categories. The scaffold calls invoke with
 * its inner padding. The instance holds the list state, the callbacks and the view model, and
 * passes them unchanged to a remembered CategoryLazyListContent, which builds the list items. The
 * scroll position lives in scaffoldState, which the caller owns.
 */
package app.tag

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.Tag
import sh.calvin.reorderable.ReorderableLazyListState

// Scaffold content: the category list laid out inside the scaffold padding
// What each argument carries (the names are the decompiler's): onCategorySelected the list
// state, onAddClick the category whose menu action is pending, onDeleteClick "add a tag to
// category id", onRenameClick the reorder state, onConfirm a tap on a tag, onDismiss the
// add-category flag, onEdit the local copy of the tags by category that a drag rearranges,
// onTagClick the "a drag is running" flag.
class TagListContent(
    private val scaffoldState: LazyListState,
    private val onCategorySelected: State<TagListUiState>,
    private val onAddClick: MutableState<CategoryAction?>,
    private val onDeleteClick: (String) -> Unit,
    private val onRenameClick: ReorderableLazyListState,
    private val viewModel: TagViewModel,
    private val onConfirm: (Tag) -> Unit,
    private val onDismiss: MutableState<Boolean>,
    private val onEdit: MutableState<Any>,
    private val onTagClick: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Padding comes before fillMaxSize, so the list fills only the area left inside the
        // scaffold's bars.
        val modifier = Modifier.padding(paddingValues)
            .fillMaxSize()
        // There are 16 dp around the items inside the scroll area, so the first and last items
        // stay clear of the edges.
        val contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp)
        // spacedBy puts 8 dp only between items, not before the first item or after the last one.
        val verticalArrangement = Arrangement.spacedBy(8.dp)

        // The list content is rebuilt only when one of these inputs changes
        val content = remember(
            onCategorySelected,
            onAddClick,
            onDeleteClick,
            onRenameClick,
            viewModel,
            onConfirm,
            onDismiss,
            onEdit,
            onTagClick
        ) {
            // The argument order differs from the constructor: onEdit goes second and onTagClick
            // goes eighth.
            CategoryLazyListContent(
                onCategorySelected,
                onEdit,
                onAddClick,
                onDeleteClick,
                onRenameClick,
                viewModel,
                onConfirm,
                onTagClick,
                onDismiss
            )
        }

        LazyColumn(
            modifier = modifier,
            state = scaffoldState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = content
        )
    }
}
