/*
 * Updates the archived flag of one item through the repository's ScaleDao, running
 * UpdateArchivedCallable with Room in a transaction.
 */
package app.colorpicker

import androidx.room.CoroutinesRoom
import app.database.dao.ScaleDao_Impl
import app.database.dao.UpdateArchivedCallable
import kotlinx.coroutines.CoroutineScope

/**
 * Invocation wrapper for `CoroutinesRoom.execute`.
 */
class ExecuteWithCoroutinesRoom(
    val viewModel: ScaleListViewModel,
    val itemId: Long,
    val archived: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = viewModel.repo.holder.scaleDao() as ScaleDao_Impl
        // Because inTransaction is true, the callable runs inside a single database transaction.
        CoroutinesRoom.execute(
            db = dao.__db,
            inTransaction = true,
            callable = UpdateArchivedCallable(dao, archived, itemId)
        )
    }
}
