package app.data.store

import app.model.PromptWindow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class PromptWindowRepository(val dao: app.database.dao.PromptDao2) {
    /** All windows by start time; emits again on every change of the table. */
    fun observeAll(): Flow<List<PromptWindow>> = dao.observePromptWindows()

    /** The window with this id, or null when there is none (one read of the window list). */
    suspend fun loadWindow(id: Long): PromptWindow? = dao.observePromptWindows().first().firstOrNull { it.windowId == id }
}
