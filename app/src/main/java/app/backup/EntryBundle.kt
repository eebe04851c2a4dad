package app.backup

import app.model.HistoryEntry
import app.model.ValueRecord

/**
 * An entry together with its scale values and tag ids.
 */
data class EntryBundle(
    val entry: HistoryEntry,
    val values: ArrayList<ValueRecord>,
    val tagIds: List<Long>,
)
