package backup

import model.LocalScale
import model.LocalTag
import model.LocalTagCategory

/** Changes to the categories, tags and scales of the mood config. */
data class MoodConfigChanges(
    val categories: RowChanges<LocalTagCategory>,
    val tags: RowChanges<LocalTag>,
    val scales: RowChanges<LocalScale>,
)
