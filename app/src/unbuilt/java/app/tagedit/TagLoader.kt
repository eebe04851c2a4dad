/*
 * Reads one tag row by id through the DAO's Room database and merges it into the view model's
 * state, marking the screen loaded either way.
 */
package app.tagedit

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.data.dao.ElratroDaoImpl
import app.data.dao.TagQueryCallable
import app.model.Tag
import kotlinx.coroutines.flow.update

class TagLoader(
    private val viewModel: TagEditViewModel,
    private val tagId: Long
) {
    suspend fun load(): Unit {
        val dao = viewModel.repository.holder.get() as ElratroDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tag WHERE id = ?", 1)
        query.bindLong(1, tagId)
        val signal = createCancellationSignal()
        // A missing row yields null, which leaves the state's tag fields untouched but still sets
        // loaded and the "Tag not found" error.
        var existing =
            CoroutinesRoom.execute(dao.db, false, signal, TagQueryCallable(dao, query, 0)) as Tag?
        viewModel.uiState.update { state ->
            existing?.let { tag ->
                state.copy(
                    id = tag.id,
                    name = tag.name,
                    category = tag.category,
                    sortOrder = tag.sortOrder,
                    loaded = true
                )
            } ?: state.copy(loaded = true, error = "Tag not found")
        }
    }
}
