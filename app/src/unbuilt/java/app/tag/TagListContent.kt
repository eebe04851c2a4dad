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
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.support.ComposableFunction1

// Scaffold content: the category list laid out inside the scaffold padding
class TagListContent(
    private val scaffoldState: LazyListState,
    private val onCategorySelected: State<Any?>,
    private val onAddClick: State<Any?>,
    private val onDeleteClick: Function1<*, *>,
    private val onRenameClick: ComposableFunction1<*>,
    private val viewModel: TagViewModel,
    private val onConfirm: Function1<*, *>,
    private val onDismiss: State<Any?>,
    private val onEdit: State<Any?>,
    private val onTagClick: State<Any?>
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
            onDismiss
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
