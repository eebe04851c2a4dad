/*
 * Reads a backup file, decrypts and deserializes it with the given passphrase, and replaces the
 * local scales, tag categories and tags with its contents before replacing and rescheduling prompt
 * windows. The work runs in three stages, and each stage runs only if the one before it succeeded.
 * First the file is parsed. Then one mood-database transaction either applies the row changes or
 * reports conflicts without writing anything. Finally a schedule-database transaction is followed
 * by alarm scheduling. Each stage turns any failure into a ConfigImportResult, but
 * CancellationException is always rethrown so coroutine cancellation still propagates.
 */
package backup

import android.net.Uri
import android.util.Log
import androidx.room.withTransaction
import com.torrolin.elratro.data.db.MoodDatabase
import com.torrolin.elratro.data.db.ScheduleDatabase
import app.database.MoodDatabaseProvider
import app.model.PromptWindow
import app.model.Scale
import app.model.Tag
import app.database.entity.TagCategoryRecord as TagCategory
import scheduling.PromptScheduler
import java.util.concurrent.CancellationException

/** Importa um arquivo de configuração para o banco de humor local. */
class ConfigImporter(
    private val reader: BackupFileReader,
    private val serializer: ConfigSerializer,
    private val moodHolder: MoodDatabaseProvider,
    private val scheduleDb: ScheduleDatabase,
    private val scheduler: PromptScheduler,
) {
    suspend fun importConfig(
        uri: Uri,
        passphrase: CharArray,
    ): ConfigImportResult {
        // CancellationException is caught before Throwable so that cancelling the coroutine is
        // never reported as an unreadable file.
        val parsed =
            try {
                Result.success(serializer.deserialize(reader.readBackupFile(uri), passphrase))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        // A BackupImportException carries a typed error. An unsupported version becomes
        // UnsupportedVersion, and any other typed error is passed through as Failure. Any other
        // exception is logged and wrapped in ConfigParseError, using its message or, if that is
        // null, its class simple name.
        parsed.exceptionOrNull()?.let { parseError ->
            return when (parseError) {
                is BackupImportException ->
                    when (val error = parseError.error) {
                        is UnsupportedVersionFromFile -> UnsupportedVersion(error.found, error.fromConfigFile)
                        else -> Failure(error)
                    }
                else -> {
                    Log.w(TAG, "Config file could not be parsed", parseError)
                    Failure(
                        ConfigParseError(parseError.message ?: parseError.javaClass.simpleName),
                    )
                }
            }
        }
        // This cannot throw, because the failure case returned above.
        val content = parsed.getOrThrow()

        // O plano é lido e aplicado numa única transação; havendo conflitos, nada é alterado.
        val planned =
            try {
                val database = moodHolder.getDatabase()
                Result.success(
                    database.withTransaction {
                        val before = readSnapshot(database)
                        // IDs that exist locally but not in the file count as deletions. For
                        // example, local scales {1, 2, 3} and file scales {2, 3, 4} give {1}.
                        val absentScaleIds = before.scales.map { it.scaleId }.toSet() - content.scales.map { it.scaleId }.toSet()
                        val absentTagCategoryIds =
                            before.tagCategories.map { it.id }.toSet() - content.tagCategories.map { it.id }.toSet()

                        // The detector compares the snapshot, the file rows, the planned deletions
                        // and the usage counts. Any conflict makes the transaction return
                        // ApplyPlan before any write happens.
                        val conflicts =
                            SemanticConflictDetector
                                .detect(
                                    scales = before.scales,
                                    file = content.scales,
                                    deletedScaleIds = absentScaleIds,
                                    scaleUsage = before.scaleUsage,
                                    tagCategories = before.tagCategories,
                                    fileCategories = content.tagCategories,
                                    deletedCategoryIds = absentTagCategoryIds,
                                    tags = before.tags,
                                    fileTags = content.tags,
                                    tagUsage = before.tagUsage,
                                )
                        if (conflicts.isNotEmpty()) {
                            ApplyPlan(conflicts)
                        } else {
                            // Categories are inserted and updated before tags are applied, and
                            // deleted only after tags are applied. Tag changes therefore run with
                            // the file's categories already present.
                            val tagCategoryChanges = RowChanges.compute<TagCategory, String>(before.tagCategories, content.tagCategories)
                            // If requireUnused throws here or in applyTagChanges, Room rolls back
                            // the whole transaction, including writes that have already run.
                            applyScaleChanges(database, RowChanges.compute<Scale, Long>(before.scales, content.scales))
                            updateTagCategories(database, tagCategoryChanges)
                            applyTagChanges(database, RowChanges.compute<Tag, Long>(before.tags, content.tags))
                            deleteTagCategories(database, tagCategoryChanges)
                            ChangesApplied
                        }
                    },
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        // Any exception from the transaction ends here as WriteFailedError, including a failed
        // usage check. Because the transaction was rolled back, no mood rows have changed.
        planned.exceptionOrNull()?.let { planError ->
            Log.w(TAG, "Config import failed before anything was changed", planError)
            return Failure(WriteFailedError(planError.message ?: planError.javaClass.simpleName))
        }
        val change = planned.getOrThrow()
        // When conflicts were found, nothing was written, and the caller receives the conflict
        // list.
        if (change is ApplyPlan) return IncompatibleBackup(ArrayList(change.conflicts))

        // Os lembretes são gravados numa transação; os alarmes só são agendados após o commit.
        val prompts = content.prompts
        // replaceAll runs inside the schedule transaction and returns the prompts used for
        // scheduling. Scheduling starts only after the transaction block returns, so alarms come
        // from committed rows.
        val synchronized =
            try {
                val activePrompts =
                    scheduleDb.withTransaction {
                        scheduleDb.promptDao().replaceAll(prompts)
                    }
                applyPromptWindows(activePrompts)
                Result.success(
                    SuccessResult(
                        content.scales.size,
                        content.tagCategories.size,
                        content.prompts.size,
                    ),
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        // By this point the mood configuration is already committed. This result therefore still
        // reports the scale and category counts, plus the error message, but no prompt count.
        synchronized.exceptionOrNull()?.let { windowsError ->
            Log.w(TAG, "Config imported, but its prompt windows could not be applied", windowsError)
            return WindowsNotUpdated(
                content.scales.size,
                content.tagCategories.size,
                windowsError.message ?: windowsError.javaClass.simpleName,
            )
        }
        return synchronized.getOrThrow()
    }

    /**
     * Alarms are set once, after the whole list is committed.
     */
    private suspend fun applyPromptWindows(prompts: List<PromptWindow>) {
        // The scheduler rereads the committed windows and sets their alarms.
        scheduler.scheduleAlarms()
    }

    /** Recusa apagar um registro que ainda é usado por entradas. */
    private fun requireUnused(
        kind: String,
        id: Long,
        entries: Int,
    ) {
        // A nonzero count throws IllegalStateException. For example, 3 entries gives "Refusing to
        // delete scale 7: 3 entries still use it" for scale 7. Inside the transaction, this aborts
        // the whole import.
        check(entries == 0) { "Refusing to delete $kind $id: $entries entries still use it" }
    }

    /**
     * The snapshot is read inside the same transaction as the writes, so the conflict check and
     * the diff see the state that is then changed. Usage rows are keyed by id, and if two rows
     * share an id, associate keeps the last one.
     */
    private suspend fun readSnapshot(database: MoodDatabase): LocalMoodConfig =
        LocalMoodConfig(
            scales =
                database
                    .scaleDao()
                    .getAll(),
            tagCategories =
                database
                    .categoryDao()
                    .getAll(),
            tags =
                database
                    .tagDao()
                    .getAll(),
            scaleUsage =
                database
                    .scaleDao()
                    .getScaleUsage()
                    .associate { row -> row.scaleId to ScaleUsage(row.minValue, row.maxValue, row.entryCount) },
            tagUsage =
                database
                    .tagDao()
                    .getTagUsage()
                    .associate { row -> row.tagId to row.entryCount },
        )

    /** Apaga apenas as IDs ausentes do arquivo após verificar que não há entradas que as usam; depois atualiza e insere. */
    private suspend fun applyScaleChanges(
        database: MoodDatabase,
        changes: RowChanges<Scale, Long>,
    ) {
        // Deletions run before updates and inserts. The entry count is queried again for each
        // deleted id, right before that id is removed.
        val dao = database.scaleDao()
        changes.deleteIds.forEach { id ->
            val entries = dao.entryCount(id)
            requireUnused("scale", id, entries)
            dao.deleteById(id)
        }
        changes.updates.forEach { dao.update(it) }
        changes.inserts.forEach { dao.insert(it) }
    }

    /** Apaga apenas as IDs ausentes do arquivo após verificar que não há entradas que as usam; depois atualiza e insere. */
    private suspend fun applyTagChanges(
        database: MoodDatabase,
        changes: RowChanges<Tag, Long>,
    ) {
        // This follows the same order as scales: check and delete, then update, then insert.
        val dao = database.tagDao()
        changes.deleteIds.forEach { id ->
            val entries = dao.entryCount(id)
            requireUnused("tag", id, entries)
            dao.deleteById(id)
        }
        changes.updates.forEach { dao.update(it) }
        changes.inserts.forEach { dao.insert(it) }
    }

    /**
     * This is called last in the transaction, after tag changes, and it removes only categories
     * that are absent from the file.
     */
    private suspend fun deleteTagCategories(
        database: MoodDatabase,
        changes: RowChanges<TagCategory, String>,
    ) {
        val dao = database.categoryDao()
        changes.deleteIds.forEach { dao.deleteById(it) }
    }

    /**
     * Here inserts run before updates, which is the reverse of scales and tags. Deletions are left
     * to deleteTagCategories.
     */
    private suspend fun updateTagCategories(
        database: MoodDatabase,
        changes: RowChanges<TagCategory, String>,
    ) {
        val dao = database.categoryDao()
        changes.inserts.forEach { dao.insert(it) }
        changes.updates.forEach { dao.update(it) }
    }

    private companion object {
        /**
         * This is the log tag for every warning that importConfig writes.
         */
        const val TAG = "ConfigImportService"
    }
}
