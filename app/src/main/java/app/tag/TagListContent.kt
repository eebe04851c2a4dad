/*
 * Supplies the body of a scaffold as a lazy column of categories. The scaffold calls invoke with
 * its inner padding. The instance holds the list state, the callbacks and the view model, and
 * passes them unchanged to a remembered CategoryLazyListContent, which builds the list items. The
 * scroll position lives in listState, which the caller owns.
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
class TagListContent(
    private val listState: LazyListState,
    private val uiState: State<TagListUiState>,
    private val pendingAction: MutableState<CategoryAction?>,
    private val onAddTag: (String) -> Unit,
    private val reorderState: ReorderableLazyListState,
    private val viewModel: TagViewModel,
    private val onTagClick: (Tag) -> Unit,
    private val newCategory: MutableState<Boolean>,
    private val tagsByCategory: MutableState<Any>,
    private val dragging: MutableState<Boolean>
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
            uiState,
            pendingAction,
            onAddTag,
            reorderState,
            viewModel,
            onTagClick,
            newCategory,
            tagsByCategory,
            dragging
        ) {
            // The argument order differs from the constructor: tagsByCategory goes second and dragging
            // goes eighth.
            CategoryLazyListContent(
                uiState,
                tagsByCategory,
                pendingAction,
                onAddTag,
                reorderState,
                viewModel,
                onTagClick,
                dragging,
                newCategory
            )
        }

        LazyColumn(
            modifier = modifier,
            state = listState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = content
        )
    }
}
