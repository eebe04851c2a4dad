/*
 * Small types of the tag list: the category rows of TagListUiState
 * (CategoryWithCount), the combine step of TagViewModel (CategoryFlow), one row of the edited
 * category list (CategoryEditState, SaveCategoriesJob) and the placeholders of empty categories and
 * columns (TagListSingletons, CategoryLazyListContent).
 */
package app.tag

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.database.entity.TagCategoryRecord
import app.model.Tag
import app.tagedit.ActionButtonContent

/** One category with the number of its tags; a built-in category has no label. */
data class CategoryWithCount(
    val id: String,
    val label: String?,
    val sortOrder: Int,
    val tagCount: Int,
) {
    /** What the list shows: the label, or the id of a built-in category. */
    val name: String get() = label ?: id
}

/** One category of the list being saved, in its new position. */
data class CategoryEditState(
    val id: String,
    val label: String?,
)

/** Joins the latest categories and tags: each category gets its tags (in order) and their count. */
class CategoryFlow : suspend (Any?, List<Tag>) -> TagListUiState {
    override suspend fun invoke(categories: Any?, tags: List<Tag>): TagListUiState {
        @Suppress("UNCHECKED_CAST")
        val records = categories as List<TagCategoryRecord>
        val byCategory = tags.groupBy { it.category }
        return TagListUiState(
            records.map { CategoryWithCount(it.id, it.label, it.sortOrder, byCategory[it.id]?.size ?: 0) },
            byCategory,
        )
    }
}

object TagListSingletons {
    val emptyCategory: @Composable LazyItemScope.() -> Unit = ActionButtonContent.noTags

    val emptyColumn: @Composable LazyItemScope.() -> Unit = {
        Text(
            "–",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/** A menu action picked on a category header, waiting for its dialog or job. */
data class CategoryAction(
    val kind: String,
    val category: CategoryWithCount,
) {
    companion object {
        const val RENAME = "rename"
        const val CLEAR = "clear"
        const val DELETE = "delete"
        const val MOVE_UP = "up"

        val KINDS: List<Pair<String, Int>> = listOf(
            RENAME to com.torrolin.elratro.R.string.rename,
            CLEAR to com.torrolin.elratro.R.string.clear_category,
            DELETE to com.torrolin.elratro.R.string.delete,
            MOVE_UP to com.torrolin.elratro.R.string.move_up,
        )
    }
}
