/*
 * Builds the entry_value rows of a new entry once its id is known: each scale id and value of the
 * map becomes one ValueRecord for that entry. EntrySaveCoroutine hands it to the entry DAO's
 * insertEntry, which calls it inside the insert transaction.
 */
package app.data.store

import app.model.ValueRecord

class ResultMapper(
    private val kind: Int,
    private val values: Map<Long, Float>,
) : (Long) -> List<ValueRecord> {
    override fun invoke(entryId: Long): List<ValueRecord> =
        values.map { (scaleId, value) -> ValueRecord(entryId, scaleId, value) }
}
