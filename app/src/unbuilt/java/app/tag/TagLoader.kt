/*
 * Loads one tag by id into the editor state, deriving whether its name matches a default name and
 * which column it belongs to.
 */
package app.tag

import app.strings.DefaultTagNames
import app.strings.ResText
import app.support.StringResources
import kotlinx.coroutines.flow.update

suspend fun loadTag(viewModel: TagsViewModel, tagId: Long) {
    val tag = viewModel.repository.database.tagDao().getTag(tagId)
    // A missing tag still sets loaded so the screen stops waiting, and returns early, leaving the
    // other fields as they were.
    if (tag == null) {
        viewModel.mutableState.update { it.copy(loaded = true, error = ResText(2131689927)) }
        return
    }
    val name = tag.name
    val isDefaultName = DefaultTagNames.find(name) != null
    val columnIndex = StringResources.columnIndexOf(tag)
    // All fields are written in one update, so observers never see a partly loaded tag.
    viewModel.mutableState.update {
        it.copy(
            id = tag.id,
            name = name,
            nameIsDefault = isDefaultName,
            categoryId = tag.categoryId,
            sortOrder = tag.sortOrder,
            columnIndex = columnIndex,
            loaded = true,
        )
    }
}
