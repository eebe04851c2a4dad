/*
 * Exposes the tag list as a StateFlow built from two repository streams: the user categories,
 * collected by TagCategoryCollector, and the tags with their counts. CategoryFlow merges the
 * latest value of each whenever either one emits, but only after both have emitted once.
 */
package app.tag

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.TagCategoryCollector
import app.data.store.TagRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

// ViewModel -- combines the category flow and the tag counts flow into the tag list state
class TagViewModel(repo: TagRepository) : ViewModel() {

    val repository: TagRepository
    val tagsState: StateFlow<TagListUiState>

    init {
        repository = repo
        val categoriesFlow = flow { TagCategoryCollector(repo).collect(this) }
        val tagsFlow = repo.observeTagsWithCounts()
        val combineLatest = combine(categoriesFlow, tagsFlow, CategoryFlow())

        // The upstream runs in viewModelScope while the flow is collected and stops 5 s after the
        // last collector leaves. Until the first combined value arrives, readers see empty
        // categories and an empty map.
        tagsState = combineLatest.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            TagListUiState(
                emptyList(),
                emptyMap()
            )
        )
    }

    fun addCategory(name: String) {
        viewModelScope.launch { repository.addCategory(name) }
    }

    fun renameCategory(categoryId: String, newName: String) {
        viewModelScope.launch(block = RenameCategoryJob(this, categoryId, newName))
    }

    fun clearCategory(categoryId: String) {
        viewModelScope.launch(block = ClearCategoryJob(this, categoryId))
    }

    fun deleteCategory(categoryId: String) {
        viewModelScope.launch(block = DeleteCategoryJob(this, categoryId))
    }

    /** Stores the categories' labels and their order as given. */
    fun saveCategories(categories: List<CategoryEditState>) {
        viewModelScope.launch(block = SaveCategoriesJob(this, ArrayList(categories)))
    }

    /** Stores the given order of one category's tag ids as their sortOrder. */
    fun saveTagOrder(tagIds: List<Long>) {
        viewModelScope.launch { repository.saveTagOrder(tagIds) }
    }
}
