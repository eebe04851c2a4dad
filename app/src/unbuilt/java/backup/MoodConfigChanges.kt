package backup

import model.LocalScale
import model.LocalTag
import model.LocalTagCategory

/** Changes to the categories, tags and scales of the mood config. */
data class MoodConfigChanges(
    val categories: RowChanges<LocalTagCategory, String>,
    val tags: RowChanges<LocalTag, Long>,
    val scales: RowChanges<LocalScale, Long>,
)
