/*
 * Body of the scale list's reorder transaction: gives each scale in ids the sortOrder of its
 * position (0, 1, 2 ...) through the DAO's shared sortOrder statement.
 */
package app.database.dao

class ArchiveTransactionBlock(
    private val dao: ScaleDao_Impl,
    private val ids: List<Long>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        ids.forEachIndexed { index, scaleId ->
            val stmt = dao.__UpdateSortOrder.acquire()
            try {
                stmt.bindLong(1, index.toLong())
                stmt.bindLong(2, scaleId)
                stmt.executeUpdateDelete()
            } finally {
                dao.__UpdateSortOrder.release(stmt)
            }
        }
    }
}
