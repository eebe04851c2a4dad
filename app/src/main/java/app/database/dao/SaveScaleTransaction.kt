/*
 * Saves a scale whose inversion changed, remapping its stored values in the same transaction:
 * each value v becomes min + max - v (QueryStatement 8, clamped to the range), so an entry keeps
 * its meaning on the inverted scale. A new scale has no values and is only inserted.
 */
package app.database.dao

import app.model.Scale

class SaveScaleTransaction(
    private val dao: ScaleDao_Impl,
    private val scale: Scale,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (scale.scaleId == 0L) {
            dao.insertScale(scale)
            return
        }
        dao.updateScale(scale)
        val stmt = dao.__InvertValues.acquire()
        try {
            stmt.bindDouble(1, (scale.minValue + scale.maxValue).toDouble())
            stmt.bindDouble(2, scale.minValue.toDouble())
            stmt.bindDouble(3, scale.maxValue.toDouble())
            stmt.bindLong(4, scale.scaleId)
            stmt.executeUpdateDelete()
        } finally {
            dao.__InvertValues.release(stmt)
        }
    }
}
