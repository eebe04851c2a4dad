package app.tagedit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.TagDao
import app.model.TagCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TagEditViewModel(
    savedState: SavedStateHandle,
    public val repository: TagDao
) : ViewModel() {
    /**
     * Public and mutable so the loader, saver and deleter helpers can update it.
     */
    val uiState: MutableStateFlow<TagEditUiState> =
        MutableStateFlow(
            TagEditUiState(
                id = 0L,
                name = "",
                category = TagCategory.PLACE,
                sortOrder = 0,
                loaded = false,
                saving = false,
                saved = false,
                deleting = false,
                deleted = false,
                affectedEntryCount = null,
                error = null
            )
        )
    /**
     * Read-only view for the UI.
     */
    public val uiStateFlow: StateFlow<TagEditUiState> = uiState.asStateFlow()

    init {
        // A missing, zero or negative tagId means a new tag.
        val tagId: Long? =
            savedState.get<Long>("tagId")?.takeIf { value -> value > 0 }
        if (tagId == null) {
            val category =
                savedState.get<String>("category")
                    ?.let { name -> TagCategory.entries.firstOrNull { entry -> entry.name == name } }
                    ?: TagCategory.PLACE
            // A new tag needs no database read, so it is marked loaded at once.
            uiState.update { state ->
                state.copy(category = category, loaded = true)
            }
        } else {
            // Cancelled with viewModelScope when the view model is cleared.
            viewModelScope.launch {
                TagLoader(this@TagEditViewModel, tagId as Long).load()
            }
        }
    }
}
