/*
 * Restores a full backup at a URI into two databases: the file is read, deserialized (with the
 * optional passphrase passed to the serializer) and converted to entities, then the mood database is wiped
 * and refilled in one transaction and the schedule database in a second one. Each stage returns an
 * ImportResult.Failure on its first error, so later stages never run. Because the transactions are
 * separate, a failure while writing windows still leaves the mood database already replaced.
 */
package backup

import android.net.Uri
import androidx.room.withTransaction
import com.torrolin.elratro.data.db.ScheduleDatabase
import app.database.entity.TagCategoryRecord
import app.database.MoodDatabaseProvider
import app.model.EntryTag
import app.model.ValueRecord as EntryValue

class MoodConfigImporter(
    private val reader: BackupFileReader,
    private val scheduleDb: ScheduleDatabase,
    private val moodHolder: MoodDatabaseProvider,
    private val serializer: ConfigSerializer,
) {

    /**
     * Full restore: replaces the contents of the mood and schedule
     * databases with the backup at [uri].
     */
    suspend fun importConfig(
        uri: Uri,
        passphrase: CharArray? = null,
    ): ImportResult {

        // Only BackupImportException is turned into a Failure here; any other exception from the
        // reader propagates out of importConfig.
        val jsonContents =
            try {
                reader.readBackupFile(uri)
            } catch (e: BackupImportException) {
                return ImportResult.Failure(e.error)
            }

        val entities =
            try {
                // A BackupImportException keeps its own error, while any other throwable becomes a
                // ParseError carrying its message, or its simple class name when the message is
                // null.
                ConfigSerializer.toBackupEntities(serializer.deserialize(jsonContents, passphrase))
            } catch (e: BackupImportException) {
                return ImportResult.Failure(e.error)
            } catch (e: Throwable) {
                return ImportResult.Failure(
                    ImportError.ParseError(
                        e.message ?: e.javaClass.simpleName
                    )
                )
            }

        try {
            val db = moodHolder.getDatabase()

            db.withTransaction {
                db.clearAllTables()

                val scaleDao = db.scaleDao()
                val entryDao = db.entryDao()
                val tagDao = db.tagDao()
                val categoryDao = db.categoryDao()

                // Scales and tags go in before entries, whose values and entry tags refer to them
                // by scaleId and tag id.
                entities.scales.forEach { scaleDao.insertScale(it) }

                entities.tags.forEach { tagDao.insertTag(it) }

                // backups older than schema version 2 get the default tag categories re-seeded
                if (entities.schemaVersion
                    < 2
                ) {
                    // as the schema migration does: one category per distinct tag category
                    categoryDao.insertCategories(entities.tags.map { TagCategoryRecord(it.category, null, 0) }.distinct())
                }

                categoryDao.insertCategories(entities.tagCategories)

                // entry tags referencing ids absent from this backup's tags are skipped

                val liveTagIds = entities.tags.map { it.tagId }.toHashSet()

                entities.entries.forEach { imported ->

                    // id 0 lets the database assign a fresh id to the entry

                    val newId =
                        entryDao.insertEntry(
                            imported.entry.copy(entryId = 0),
                        )

                    // Values and tags are rebuilt around newId, so an entry saved with id 42 that
                    // the database stores as 7 keeps its values under 7; tagIds [3, 9] with only
                    // tag 3 in the backup yield a single EntryTag(7, 3).
                    entryDao.insertValues(
                        imported.values.map {
                            EntryValue(newId, it.scaleId, it.value)
                        },
                    )

                    entryDao.insertEntryTags(
                        imported.tagIds
                            .filter { liveTagIds.contains(it) }
                            .map { EntryTag(newId, it) },
                    )
                }
            }
        } catch (e: Throwable) {
            // Any failure in this stage, including from getDatabase, is reported as a
            // WriteFailedError.
            return ImportResult.Failure(
                ImportError.WriteFailedError(
                    "${e.message ?: e.javaClass.simpleName}"
                )
            )
        }

        // windows live in a separate database, so they are not covered by the mood database transaction

        try {
            scheduleDb.withTransaction {

                scheduleDb.clearAllTables()

                val sDao = scheduleDb.promptDao()

                entities.windows.forEach { sDao.insertWindowIgnore(it) }
            }
        } catch (e: Throwable) {
            return ImportResult.Failure(
                ImportError.WriteFailedError(
                    "${e.message ?: e.javaClass.simpleName}"
                )
            )
        }

        // The counts come from the parsed backup, so skipped entry tags do not change them.
        return ImportResult.Success(
            importedScales = entities.scales.size,
            importedWindows = entities.windows.size,
            importedRecords = entities.entries.size,
            importedTags = entities.tags.size,
        )
    }
}
