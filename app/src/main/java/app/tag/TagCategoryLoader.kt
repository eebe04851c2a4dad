/*
 * Chooses which category the editor starts in and marks the state loaded.
 */
package app.tag

import androidx.lifecycle.SavedStateHandle
import app.database.entity.TagCategoryRecord
import app.tagedit.TagEditViewModel
import kotlinx.coroutines.flow.update

suspend fun loadTagCategory(savedStateHandle: SavedStateHandle, viewModel: TagEditViewModel) {
    val requestedCategory = savedStateHandle.get<String>("category")
    // A missing or blank saved "category" falls back to the first stored category, or to
    // TagCategoryRecord.DEFAULT_ID when none exist.
    val categoryId = if (requestedCategory.isNullOrBlank()) {
        viewModel.repository.holder.categoryDao().getAll().firstOrNull()?.id
            ?: TagCategoryRecord.DEFAULT_ID
    } else {
        requestedCategory
    }
    viewModel.uiState.update { it.copy(categoryId = categoryId, loaded = true) }
}
