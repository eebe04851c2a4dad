/*
 * The id of a scale, tag or tag category row, for diffing the local config against a file.
 */
package backup

import app.database.entity.TagCategoryRecord
import app.model.Scale
import app.model.Tag

object BackupIds {
    @JvmStatic
    fun idOf(row: Any?): Any =
        when (row) {
            is Scale -> row.scaleId
            is Tag -> row.tagId
            is TagCategoryRecord -> row.id
            else -> throw IllegalArgumentException("No id for $row")
        }
}
