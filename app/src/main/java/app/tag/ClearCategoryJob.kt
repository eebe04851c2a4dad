/*
 * Clears one category as a suspending block. It takes the tag DAO from the repository's database
 * and runs a ClearCategoryTransaction inside Room's withTransaction, so its steps commit or roll
 * back together.
 */
package app.tag

import androidx.room.withTransaction
import app.database.dao.ClearCategoryTransaction
import app.database.dao.TagDao_Impl as TagDao
import kotlinx.coroutines.CoroutineScope

// Suspend -- runs the category clearing transaction of the tag DAO
class ClearCategoryJob(
    private val viewModel: TagViewModel,
    private val categoryName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val dao = repository.holder.tagDao() as TagDao
        dao.__db.withTransaction(
            ClearCategoryTransaction(dao, categoryName)
        )
    }
}
