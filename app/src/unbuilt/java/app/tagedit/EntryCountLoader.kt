package app.tagedit

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.data.dao.ElratroDaoImpl
import app.data.dao.TagQueryCallable
import kotlinx.coroutines.flow.update

class EntryCountLoader(
    private val viewModel: TagEditViewModel,
    private val tagId: Long
) {
    suspend fun load(): Unit {
        val dao = viewModel.repository.holder.get() as ElratroDaoImpl
        // DISTINCT counts an entry once even if it links to the tag several times.
        val query = RoomSQLiteQuery.acquire(
            "SELECT COUNT(DISTINCT entryId) FROM entry_tag WHERE tagId = ?",
            1
        )
        query.bindLong(1, tagId)
        val signal = createCancellationSignal()
        var count =
            (CoroutinesRoom.execute(dao.db, false, signal, TagQueryCallable(dao, query, 1)) as Number).toInt()
        viewModel.uiState.update { state ->
            state.copy(affectedEntryCount = count)
        }
    }
}
