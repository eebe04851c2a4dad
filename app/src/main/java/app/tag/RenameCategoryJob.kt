/*
 * Renames a tag category as a suspending block. It first checks that the rename is allowed, then
 * runs RenameTransaction through Room with the normalized name.
 */
package app.tag

import androidx.room.CoroutinesRoom
import app.data.entity.BuiltInCategory
import app.database.entity.TagCategoryRecord
import app.database.dao.RenameTransaction
import app.database.dao.TagCategoryDao_Impl as CategoryDao
import kotlinx.coroutines.CoroutineScope

// Suspend -- renames a tag category after checking that the rename is allowed
class RenameCategoryJob(
    private val viewModel: TagViewModel,
    private val oldName: String,
    private val newName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        // The reserved category is refused before any database work starts.
        if (oldName == TagCategoryRecord.RESERVED_CATEGORY) {
            throw IllegalArgumentException("Category $oldName cannot be renamed")
        }
        // A blank new name is only allowed for built-in categories
        val normalizedName = TagCategoryRecord.cleanCategoryName(newName)
        // When normalization gives null, the job goes on only if oldName is a built-in category.
        // RenameTransaction then receives null as the new name.
        if (normalizedName == null) {
            if (BuiltInCategory.fromName(oldName) == null) {
                throw IllegalArgumentException("User category $oldName cannot have a blank name")
            }
        }
        val dao = repository.holder.categoryDao() as CategoryDao
        // Passing true tells Room to run the transaction inside a database transaction.
        CoroutinesRoom.execute(
            dao.__db,
            true,
            RenameTransaction(dao, normalizedName, oldName)
        )
    }
}
