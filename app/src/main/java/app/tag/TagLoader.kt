/*
 * Loads one tag by id into the editor state, deriving whether its name matches a default name and
 * which column it belongs to.
 */
package app.tag

import app.strings.DefaultTagNames
import app.strings.ResText
import app.tagedit.TagEditViewModel
import com.torrolin.elratro.R
import kotlinx.coroutines.flow.update

suspend fun loadTag(viewModel: TagEditViewModel, tagId: Long) {
    val tag = viewModel.repository.holder.tagDao().getTag(tagId)
    // A missing tag still sets loaded so the screen stops waiting, and returns early, leaving the
    // other fields as they were.
    if (tag == null) {
        viewModel.uiState.update { it.copy(loaded = true, error = ResText(R.string.tag_not_found)) }
        return
    }
    val name = tag.name
    val isDefaultName = DefaultTagNames.find(name) != null
    val columnIndex = tag.columnIndex
    // All fields are written in one update, so observers never see a partly loaded tag.
    viewModel.uiState.update {
        it.copy(
            id = tag.tagId,
            name = name,
            nameIsDefault = isDefaultName,
            categoryId = tag.category,
            sortOrder = tag.sortOrder,
            columnIndex = columnIndex,
            loaded = true,
        )
    }
}
