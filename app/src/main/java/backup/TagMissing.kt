package backup

import app.model.Tag as LocalTag
import app.database.entity.TagCategoryRecord as LocalTagCategory

/** A missing tag, with its category and the number of entries that use it. */
data class TagMissing(
    val tag: LocalTag,
    val category: LocalTagCategory?,
    val entryCount: Int,
) : MoodConfigIssue
