package app.tagedit

import kotlinx.coroutines.flow.update

class EntryCountLoader(
    private val viewModel: TagEditViewModel,
    private val tagId: Long
) {
    suspend fun load(): Unit {
        // The query (COUNT(DISTINCT entryId) FROM entry_tag) lives in TagRepository.
        var count = viewModel.repository.countEntriesForTag(tagId)
        viewModel.uiState.update { state ->
            state.copy(affectedEntryCount = count)
        }
    }
}
