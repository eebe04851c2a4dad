/*
 * Keys of reorderable rows: a tag row within its category is keyed "<category>/<tag id>", so the
 * part before the last '/' names the category (MoveItemLambda variant 1).
 */
package app.util

import app.model.Tag

object MathUtils {
    fun itemKey(category: String, tag: Tag): String = "$category/${tag.tagId}"
}
