/*
 * Builds a Tag from a snapshot of the edit state plus the given name and saves it through the view
 * model's repository. It then clears saving in the shared uiState and sets either saved or an
 * error. A tag whose id is 0 is new and takes its category's next sort order.
 */
package app.tagedit

import app.model.Tag
import app.strings.ResText
import app.tag.TagEditUiState
import com.torrolin.elratro.R
import kotlinx.coroutines.flow.update

class TagSaver(
    private val viewModel: TagEditViewModel,
    private val initialState: TagEditUiState,
    private val name: String
) {
    suspend fun save(): Unit {
        // The category always comes from the initial state; only the name comes from the caller.
        var category = initialState.categoryId
        var order =
            if (initialState.id == 0L) {
                // Only id 0 asks the repository for a new order; for example, an existing tag with
                // sortOrder 3 keeps 3.
                viewModel.repository.nextTagSortOrder(category)
            } else {
                initialState.sortOrder
            }

        var tag =
            app.model.Tag(
                tagId = initialState.id,
                name = name,
                category = category,
                sortOrder = order,
                columnIndex = initialState.columnIndex
            )

        try {
            viewModel.repository.save(tag)
            viewModel.uiState.update { state ->
                state.copy(saving = false, saved = true)
            }
        } catch (e: Throwable) {
            // A unique-constraint failure is spotted by its message text, matched
            // case-insensitively.
            var isUnique =
                e.message?.contains("UNIQUE", ignoreCase = true) == true
            // A unique-constraint failure reports the name and the category's label; any other
            // failure shows the raw message, or an empty string when there is none.
            var error =
                if (isUnique) {
                    ResText(R.string.tag_exists, listOf(name, viewModel.repository.categoryLabel(category)))
                } else {
                    ResText(R.string.tag_save_failed, listOf(e.message ?: ""))
                }
            viewModel.uiState.update { state ->
                state.copy(saving = false, error = error)
            }
        }
    }
}
