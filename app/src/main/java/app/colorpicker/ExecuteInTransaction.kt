/*
 * Runs ArchiveTransactionBlock over all ids inside one Room transaction on the database of the
 * ScaleDao taken from the repository.
 */
package app.colorpicker

import androidx.room.withTransaction
import app.database.dao.ArchiveTransactionBlock
import app.database.dao.ScaleDao_Impl
import kotlinx.coroutines.CoroutineScope

/**
 * Invocation wrapper for `withTransaction`.
 */
class ExecuteInTransaction(
    val viewModel: ScaleListViewModel,
    val ids: ArrayList<Long>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = viewModel.repo.holder.scaleDao() as ScaleDao_Impl
        dao.__db.withTransaction(ArchiveTransactionBlock(dao, ids))
    }
}
