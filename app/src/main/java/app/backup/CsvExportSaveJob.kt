package app.backup

import com.torrolin.elratro.R
import app.strings.TextSource as ExportOutcome
import app.strings.ResText
import backup.MediaStoreWriter
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDate

/**
 * Reads the CSV export and saves it through the store. Returns the message naming the saved
 * file.
 */
internal fun CsvExportSaveJob(viewModel: BackupViewModel): suspend CoroutineScope.() -> ExportOutcome = {
    val store = viewModel.store
    val exporter = viewModel.csvExporter
    val text = exporter.read()
    val fileName = "mood-cairns-export-${MediaStoreWriter.isoDateFormatter.format(LocalDate.now())}.csv"
    store.writeBackup(fileName, text, "text/csv")
    ResText(R.string.csv_exported, listOf(fileName))
}
