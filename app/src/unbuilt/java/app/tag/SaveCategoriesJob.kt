/*
 * Writes the edited categories in one Room transaction. The category DAO comes from the
 * repository's database, and SaveCategoriesTransaction runs inside withTransaction, so a failure
 * part way through rolls back every category.
 */
package app.tag

import androidx.room.withTransaction
import app.database.dao.CategoryDao
import app.database.dao.SaveCategoriesTransaction
import kotlinx.coroutines.CoroutineScope

// Suspend -- saves edited categories inside a transaction
class SaveCategoriesJob(
    private val viewModel: TagViewModel,
    private val categories: ArrayList<CategoryEditState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val dao = repository.database.categoryDao() as CategoryDao
        dao.database.withTransaction(
            SaveCategoriesTransaction(dao, categories)
        )
    }
}
