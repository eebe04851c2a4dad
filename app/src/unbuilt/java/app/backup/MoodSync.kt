package app.backup

import app.db.schema.DefaultTags
import app.model.EntryTag
import app.model.ValueRecord
import com.torrolin.elratro.data.db.MoodDatabase

/**
 * Replaces the contents of [db] with the scales, tags and entries of [parsed].
 *
 * Entries are inserted with fresh ids; their values and tag links are
 * re-keyed to the new id, and links to tags that are not part of [parsed]
 * are dropped.
 *
 * @param db target Room instance.
 * @param parsed the backup to restore.
 */
internal suspend fun moodSync(
    db: MoodDatabase,
    parsed: ParsedBackup,
) {
    // Every table is emptied first, so no row from before the restore survives.
    db.clearAllTables()
    val scaleDao = db.scaleDao()
    val entryDao = db.entryDao()
    val tagDao = db.tagDao()
    // Scales and tags go in before the entries that refer to them.
    parsed.scales.forEach { scale -> scaleDao.insert(scale) }
    parsed.tags.forEach { tag -> tagDao.insert(tag) }
    // Backups older than version 2 also get the default tags.
    if (parsed.version < 2) {
        tagDao.insertAll(DefaultTags.tags)
    }
    // Default tags added above are not in this set, so entry links to them are dropped.
    val tagIds = parsed.tags.map { it.id }.toSet()
    parsed.entries.forEach { item ->
        val id = entryDao.insert(item.entry.copy(id = 0L))
        entryDao.insertValues(
            item.values
                .map { ValueRecord(id, it.scaleId, it.value) },
        )
        entryDao.insertEntryTags(
            item.tagIds
                .filter { it in tagIds }
                .map { EntryTag(id, it) },
        )
    }
}
