/*
 * Runs as a suspending block that deletes the named category through the view model's repository,
 * and finishes when that call returns.
 */
package app.tag

import kotlinx.coroutines.CoroutineScope

// Suspend -- delegates deleteCategory to the repository
class DeleteCategoryJob(
    private val viewModel: TagViewModel,
    private val categoryName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        repository.deleteCategory(categoryName)
    }
}
