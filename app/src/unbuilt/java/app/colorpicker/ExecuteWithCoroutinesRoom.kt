/*
 * Updates the archived flag of one item through the repository's PromptDao, running
 * UpdateArchivedCallable with Room in a transaction.
 */
package app.colorpicker

import androidx.room.CoroutinesRoom
import app.database.dao.PromptDao
import app.database.dao.UpdateArchivedCallable

/**
 * Invocation wrapper for `CoroutinesRoom.execute`.
 */
class ExecuteWithCoroutinesRoom(
    val viewModel: ScaleListViewModel,
    val itemId: Long,
    val archived: Boolean,
) : suspend (S3.v_2) -> Unit {
    override suspend fun invoke(p1: S3.v_2) {
        val dao = viewModel.repo.database.d() as PromptDao
        // Because inTransaction is true, the callable runs inside a single database transaction.
        CoroutinesRoom.execute(
            db = dao.database,
            inTransaction = true,
            callable = UpdateArchivedCallable(dao, archived, itemId)
        )
    }
}
