/*
 * Exposes the Pair constructor as a suspend function, the form combine's transform takes for the
 * two tag lists.
 */
package app.chart

import app.database.entity.Tag
import app.database.entity.TagCategory

/** Pairs the tag display order with the tag categories in the combined tag flow. */
internal object PairFactory {
    val instance: suspend (List<Tag>, List<TagCategory>) -> Pair<List<Tag>, List<TagCategory>> = ::Pair
}
