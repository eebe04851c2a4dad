/*
 * State of the history screen: all entries (newest first), the scales and prompt windows by id,
 * the tags, the selected day, a slot, the search text and a set of selected ids. Java readers
 * (ClearFieldAction) use the fields directly.
 */
package app.calendar

import app.database.dao.EntryWithValues
import app.model.PromptWindow
import app.model.Scale
import app.model.Slot
import app.model.Tag
import java.time.LocalDate

data class NotesUiState(
    @JvmField val entries: List<EntryWithValues>,
    @JvmField val scales: Map<Long, Scale>,
    @JvmField val windows: Map<Long, PromptWindow>,
    @JvmField val tags: List<Tag>,
    @JvmField val selectedDate: LocalDate?,
    @JvmField val slot: Slot?,
    @JvmField val query: String,
    @JvmField val selectedIds: Set<Long>,
)
