/*
 * Keeps one mutable tag-editor state flow that loader and saver helpers write into, and gives the
 * UI a read-only view of it. At startup it either fills in a new tag's category or loads an
 * existing tag and then its entry count. Save and delete set a busy flag at once, then finish in a
 * viewModelScope coroutine.
 */
package app.tagedit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.store.TagRepository
import app.strings.ResText
import app.tag.TagEditUiState
import app.tag.loadTag
import app.tag.loadTagCategory
import com.torrolin.elratro.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TagEditViewModel(
    savedState: SavedStateHandle,
    public val repository: TagRepository
) : ViewModel() {
    /**
     * Public and mutable because helpers such as EntryCountLoader write into it with update, while
     * uiStateFlow gives readers no write access.
     */
    val uiState: MutableStateFlow<TagEditUiState> =
        MutableStateFlow(
            TagEditUiState(
                id = 0L,
                name = "",
                nameIsDefault = false,
                categoryId = "",
                sortOrder = 0,
                columnIndex = 0,
                loaded = false,
                saving = false,
                saved = false,
                deleting = false,
                deleted = false,
                affectedEntryCount = null,
                error = null
            )
        )
    public val uiStateFlow: StateFlow<TagEditUiState> = uiState.asStateFlow()

    init {
        // takeIf drops zero and negative ids, so a tagId of 0 takes the new-tag branch just like a
        // missing argument.
        val tagId: Long? =
            savedState.get<Long>("tagId")?.takeIf { value -> value > 0 }
        if (tagId == null) {
            // A new tag starts in the "category" argument, or in the first stored category.
            viewModelScope.launch {
                loadTagCategory(savedState, this@TagEditViewModel)
            }
        } else {
            // Both loads run in one coroutine, so the entry count is fetched only after loadTag
            // returns.
            viewModelScope.launch {
                loadTag(this@TagEditViewModel, tagId as Long)
                EntryCountLoader(this@TagEditViewModel, tagId).load()
            }
        }
    }

    fun setName(name: String) {
        uiState.update { it.copy(name = name, error = null) }
    }

    fun setColumnIndex(columnIndex: Int) {
        uiState.update { it.copy(columnIndex = columnIndex) }
    }

    /** Saves the trimmed name; an empty one is refused with an error. */
    fun save() {
        // The snapshot is read before saving is set, so the state handed to the saver still has
        // saving false. A name of "  Work " is saved as "Work", while "   " trims to empty and
        // sets the required-name error.
        val state = uiState.value
        val name = state.name.trim()
        if (name.isEmpty()) {
            uiState.update { s -> s.copy(error = ResText(R.string.tag_name_required)) }
        } else {
            uiState.update { s -> s.copy(saving = true) }
            viewModelScope.launch { save(state, name) }
        }
    }

    suspend fun save(state: TagEditUiState, name: String) {
        TagSaver(this, state, name).save()
    }

    fun delete() {
        uiState.update { it.copy(deleting = true) }
        viewModelScope.launch { TagDeleter(this@TagEditViewModel, uiState.value.id).delete() }
    }
}
