/*
 * Writes the edited categories in one Room transaction. The category DAO comes from the
 * repository's database, and SaveCategoriesTransaction runs inside withTransaction, so a failure
 * part way through rolls back every category.
 */
package app.tag

import androidx.room.withTransaction
import app.database.dao.TagCategoryDao_Impl as CategoryDao
import app.database.dao.SaveCategoriesTransaction
import kotlinx.coroutines.CoroutineScope

// Suspend -- saves edited categories inside a transaction
class SaveCategoriesJob(
    private val viewModel: TagViewModel,
    private val categories: ArrayList<CategoryEditState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val dao = repository.holder.categoryDao() as CategoryDao
        dao.__db.withTransaction(
            SaveCategoriesTransaction(dao, categories)
        )
    }
}
