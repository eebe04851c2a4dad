package backup

import app.model.Scale as LocalScale
import app.model.Tag as LocalTag
import app.database.entity.TagCategoryRecord as LocalTagCategory

/**
 * The local mood config bundled together with the usage of its
 * scales and tags.
 */
data class LocalMoodConfig(
    val scales: List<LocalScale>,
    val tagCategories: List<LocalTagCategory>,
    val tags: List<LocalTag>,
    val scaleUsage: Map<Long, ScaleUsage>,
    val tagUsage: Map<Long, Int>,
)
