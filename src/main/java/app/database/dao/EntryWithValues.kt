/*
 * Bundles one entry record with its value and tag records for reading together.
 */
package app.database.dao

import app.database.entity.EntryRecord
import app.database.entity.EntryTagRecord
import app.database.entity.EntryValueRecord

data class EntryWithValues(
    val entry: EntryRecord,
    val values: List<EntryValueRecord>,
    val tags: List<EntryTagRecord>,
)
