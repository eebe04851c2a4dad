/*
 * Saves one entry together with its scale ratings and tag ids in a single Room transaction.
 */
package app.data

import app.data.dao.EntryDao_Impl
import app.db.schema.DatabaseProvider
import app.model.HistoryEntry
import app.model.Slot
import app.model.ValueRecord
import androidx.room.withTransaction
import java.time.Instant

class EntryRepository(
    val holder: DatabaseProvider,
) {
  suspend fun insertEntry(
    entryId: Long,
    recordedAt: Instant,
    slot: Slot?,
    promptWindowId: Long?,
    note: String?,
    values: Map<Long, Float>,
    tagIds: Set<Long>,
  ) {
    val _dao = holder.entryDao() as EntryDao_Impl
    // A blank note is stored as null.
    val _entity = HistoryEntry(entryId, recordedAt, slot, promptWindowId, note?.takeIf { it.isNotBlank() })
    // Builds one ValueRecord per map pair, all sharing entryId, so an empty map gives no value
    // rows.
    val _valueEntities = values.map { (scaleId, rating) ->
      ValueRecord(
        entryId = entryId,
        scaleId = scaleId,
        rating = rating,
      )
    }
    // Inside withTransaction, the entry, value and tag writes commit together or roll back
    // together.
    _dao.database.withTransaction {
      _dao.insertEntryWithValues(_entity, _valueEntities, tagIds)
    }
  }
}
