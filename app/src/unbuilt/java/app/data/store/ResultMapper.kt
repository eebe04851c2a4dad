/*
 * Bundles several unrelated one-argument lambdas into one function class. The `kind` fixed at
 * construction picks which body runs, and `source` holds the captured value that body needs. Both
 * are cast to the expected type on every call, so a mismatched `value` or `source` throws
 * ClassCastException.
 */
package app.data.store

import app.common.matchesCategory
import app.database.entity.EntryScaleValue
import app.database.entity.ScaleRecord
import app.database.entity.TagCategoryRecord
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor

// One function object shared by several call sites; `kind` selects the mapping.
class ResultMapper(
    private val kind: Int,
    private val source: Any,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // Example: entry 7 with source {1: 0.5, 2: 3.0} yields two EntryScaleValue rows,
                // both with entryId 7; an empty map yields an empty list.
                val entryId = value as Long
                val values = source as Map<Long, Float>
                values.map { (scaleId, score) ->
                    EntryScaleValue(
                        entryId = entryId,
                        scaleId = scaleId,
                        score = score,
                    )
                }
            }
            1 -> {
                // The Boolean argument is only type-checked; the stored block runs whatever its
                // value is, and Unit is returned.
                value as Boolean
                val block = source as () -> Unit
                block()
                Unit
            }
            2 -> {
                val scale = value as ScaleRecord
                val category = source as TagCategoryRecord
                matchesCategory(category.id, scale)
            }
            3 -> {
                // Builds "elementName: elementSerialName" for the descriptor element at `index`.
                val index = value as Int
                val descriptor = source as SerialDescriptor
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            4 -> {
                value as ClassSerialDescriptorBuilder
                Unit
            }
            else -> {
                // Any kind outside 0 to 4 lands here and formats exactly as kind 3 does.
                val index = value as Int
                val descriptor = source as SerialDescriptor
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
        }
    }
}
