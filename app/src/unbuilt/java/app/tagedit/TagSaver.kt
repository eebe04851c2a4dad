package app.tagedit

import app.model.Tag
import app.ui.compose2.moodCategoryLabel
import kotlinx.coroutines.flow.update

class TagSaver(
    private val viewModel: TagEditViewModel,
    private val initialState: TagEditUiState,
    private val name: String
) {
    suspend fun save(): Unit {
        // The category always comes from the initial state; only the name comes from the caller.
        var category = initialState.category
        var order =
            if (initialState.id == 0L) {
                viewModel.repository.nextSortOrder(category)
            } else {
                initialState.sortOrder
            }

        var tag =
            app.model.Tag(
                id = initialState.id,
                name = name,
                category = category,
                sortOrder = order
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
            var error =
                if (isUnique) {
                    "A tag named \"$name\" already exists in ${moodCategoryLabel(category)}"
                } else {
                    e.message ?: "Save failed"
                }
            viewModel.uiState.update { state ->
                state.copy(saving = false, error = error)
            }
        }
    }
}
