/*
 * Chooses which category the editor starts in and marks the state loaded.
 */
package app.tag

import androidx.lifecycle.SavedStateHandle
import app.model.ScaleRecord
import kotlinx.coroutines.flow.update

suspend fun loadTagCategory(savedStateHandle: SavedStateHandle, viewModel: TagsViewModel) {
    val requestedCategory = savedStateHandle.get<String>("category")
    // A missing or blank saved "category" falls back to the first stored category, or to
    // ScaleRecord.DEFAULT_ID when none exist.
    val categoryId = if (requestedCategory.isNullOrBlank()) {
        viewModel.repository.database.categoryDao().getAll().firstOrNull()?.id
            ?: ScaleRecord.DEFAULT_ID
    } else {
        requestedCategory
    }
    viewModel.mutableState.update { it.copy(categoryId = categoryId, loaded = true) }
}
