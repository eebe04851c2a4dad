/*
 * Deletes a scale in one transaction, in the order the statements need: the entries that only
 * hold a value on this scale, then its values, then the scale row (DeleteScaleCallable 0, 1, 2).
 */
package app.database.dao

class DeleteScaleTransaction(
    private val dao: ScaleDao_Impl,
    private val scaleId: Long,
) : suspend () -> Unit {
    override suspend fun invoke() {
        DeleteScaleCallable(dao, scaleId, 0).call()
        DeleteScaleCallable(dao, scaleId, 1).call()
        DeleteScaleCallable(dao, scaleId, 2).call()
    }
}
