package app.tag

import app.model.Tag

// UI state of the tag list: the categories and the entries of each category
data class TagListUiState(
    val categories: List<CategoryWithCount>,
    val byCategory: Map<String, List<Tag>>
)
