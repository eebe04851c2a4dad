/*
 * Runs ArchiveTransactionBlock over all ids inside one Room transaction on the database of the
 * PromptDao taken from the repository.
 */
package app.colorpicker

import androidx.room.withTransaction
import app.database.dao.ArchiveTransactionBlock
import app.database.dao.PromptDao

/**
 * Invocation wrapper for `withTransaction`.
 */
class ExecuteInTransaction(
    val viewModel: ScaleListViewModel,
    val ids: ArrayList<Long>,
) : suspend (S3.v_2) -> Unit {
    override suspend fun invoke(p1: S3.v_2) {
        val dao = viewModel.repo.database.d() as PromptDao
        dao.database.withTransaction(ArchiveTransactionBlock(dao, ids, null))
    }
}
