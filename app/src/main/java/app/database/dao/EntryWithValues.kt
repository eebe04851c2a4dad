/*
 * Bundles one entry record with its value and tag records for reading together.
 */
package app.database.dao

import app.model.HistoryEntry as EntryRecord
import app.model.EntryTag as EntryTagRecord
import app.model.ValueRecord as EntryValueRecord

data class EntryWithValues(
    val entry: EntryRecord,
    val values: List<EntryValueRecord>,
    val tags: List<EntryTagRecord>,
)
