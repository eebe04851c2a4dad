package backup

import model.LocalScale
import model.LocalTag
import model.LocalTagCategory
import model.LocalWindow

/** The scales, tag categories, tags and windows of a config. */
data class ConfigEntities(
    val scales: ArrayList<LocalScale>,
    val tagCategories: ArrayList<LocalTagCategory>,
    val tags: List<LocalTag>,
    val windows: ArrayList<LocalWindow>,
)
