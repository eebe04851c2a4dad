package backup

import model.LocalScale
import model.LocalTag
import model.LocalTagCategory

/**
 * The local mood config bundled together with the usage of its
 * scales and tags.
 */
data class LocalMoodConfig(
    val scales: List<LocalScale>,
    val tagCategories: List<LocalTagCategory>,
    val tags: List<LocalTag>,
    val scaleUsage: Map<LocalScale, Int>,
    val tagUsage: LinkedHashMap<LocalTag, Int>,
)
