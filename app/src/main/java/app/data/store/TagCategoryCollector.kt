/*
 * Forwards every value of the category DAO's observeCategories flow to the given collector until that
 * flow ends or is cancelled.
 */
package app.data.store

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class TagCategoryCollector(
    private val repository: TagRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val flow = repository.holder.categoryDao().observeCategories()
        collector.emitAll(flow)
    }
}
