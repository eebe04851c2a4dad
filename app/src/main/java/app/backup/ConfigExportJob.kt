/*
 * Builds a coroutine block that serializes either the config alone or the full data under the
 * passphrase, writes it as JSON through the store, and returns a saved message naming the file.
 */
package app.backup

import com.torrolin.elratro.R
import app.strings.TextSource as ExportOutcome
import app.strings.ResText
import backup.MediaStoreWriter
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDate

/** Builds the passphrase-encrypted file, config-only or full, and saves it through the store. */
internal fun ConfigExportJob(
    viewModel: BackupViewModel,
    configOnly: Boolean,
    passphrase: CharArray,
): suspend CoroutineScope.() -> ExportOutcome = {
    val (content, fileName) =
        if (configOnly) {
            // The two branches add today's date to different name stems, so config-only and full
            // exports made on the same day never share a file name.
            viewModel.serializer.serializeConfigOnly(passphrase) to
                "mood-cairns-config-only-${MediaStoreWriter.isoDateFormatter.format(LocalDate.now())}.json"
        } else {
            viewModel.serializer.serializeFull(passphrase) to
                "mood-cairns-backup-${MediaStoreWriter.isoDateFormatter.format(LocalDate.now())}.json"
        }
    viewModel.store.writeBackup(fileName, content, "application/json")
    ResText(
        if (configOnly) R.string.config_export_saved else R.string.full_backup_saved,
        listOf(fileName),
    )
}
