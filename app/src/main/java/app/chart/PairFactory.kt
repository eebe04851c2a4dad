/*
 * Exposes the Pair constructor as a suspend function, the form combine's transform takes for the
 * two tag lists.
 */
package app.chart

import app.database.entity.TagCategoryRecord as TagCategory
import app.model.Tag

/** Pairs the tag display order with the tag categories in the combined tag flow. */
internal object PairFactory {
    val instance: suspend (List<Tag>, List<TagCategory>) -> Pair<List<Tag>, List<TagCategory>> = ::Pair
}
