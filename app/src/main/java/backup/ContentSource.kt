package backup

import app.database.dao.PromptDao2 as WindowDao
import app.database.MoodDatabaseProvider as DatabaseProvider
import app.model.Scale

/**
 * Builds a CSV export of all entries with a column per scale.
 * Scale ids that entries reference but no stored scale defines get a placeholder column.
 */
class ContentSource(
    private val moodHolder: DatabaseProvider,
    private val windowDao: WindowDao
)
{
    suspend fun read(): String {
        val scales = moodHolder.scaleDao().getAll()
        val windows = windowDao.getAll()
        val allEntries = moodHolder.entryDao().getAllWithValues()
        val tagNameById = moodHolder.tagDao().getAll().associate { it.tagId to it.name }

        // Columns follow sortOrder, and ties are broken by name.
        val sortedScales =
            scales.sortedWith(
                compareBy<Scale>({ it.sortOrder }, { it.name }),
            )

        val knownScaleIds = sortedScales.map { it.scaleId }.toSet()

        val scaleIdsInUse =
            allEntries
                .flatMap { it.values }
                .map { it.scaleId }

        // These are ids that values reference but no scale defines. distinct().sorted() gives them
        // one column each, in ascending id order.
        val unknownScaleIds =
            scaleIdsInUse.filter { it !in knownScaleIds }.distinct().sorted()

        // Placeholder columns come after all known scales, headed e.g. "scale_42". The zero fields
        // only fill the constructor.
        val exportedScales =
            sortedScales + unknownScaleIds.map { id ->
                Scale(
                    scaleId = id,
                    name = "scale_$id",
                    minValue = 0,
                    maxValue = 0,
                    colorArgb = 0,
                    sortOrder = 0,
                )
            }

        val promptWindowNameById = windows.associate { it.windowId to it.label }

        val sb = StringBuilder()

        val baseHeaders = CsvRowWriter.header
        val scaleHeaders = exportedScales.map { it.name }

        CsvRowWriter.appendRow(sb, baseHeaders + scaleHeaders)

        // Rows are ordered by recordedAt, not by entry id.
        allEntries
            .sortedBy { it.entry.recordedAt }
            .forEach { bundle ->
                val entry = bundle.entry
                // If an entry holds two values for one scale, the later one wins.
                val valueByScaleId = bundle.values.associate { it.scaleId to it.value }

                // The window label is used when found, else the raw id. A null window id gives an
                // empty cell.
                val baseCols =
                    listOf(
                        entry.recordedAt.toString(),
                        entry.slot.name,
                        entry.promptWindowId?.let { promptWindowNameById[it] ?: it.toString() }.orEmpty(),
                        entry.note.orEmpty(),
                        bundle.tags.joinToString("; ") { tagNameById[it.tagId] ?: it.tagId.toString() },
                    )

                // Whole floats drop the fraction: 3.0 becomes "3" and 2.5 stays "2.5". A missing
                // value gives "" so the cells stay under their headers.
                val scaleCols =
                    exportedScales.map { scale ->
                        valueByScaleId[scale.scaleId]?.let { value ->
                            if (value == value.toLong().toFloat()) {
                                value.toLong().toString()
                            } else {
                                value.toString()
                            }
                        } ?: ""
                    }

                CsvRowWriter.appendRow(sb, baseCols + scaleCols)
            }

        return sb.toString()
    }


}
