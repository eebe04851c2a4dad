/*
 * Reads a chosen backup file as UTF-8 text; a file over 50 MB is refused with TooLarge.
 */
package backup

import android.content.Context
import android.net.Uri

class BackupFileReader(private val context: Context) {
    fun readBackupFile(uri: Uri): String {
        val stream = context.contentResolver.openInputStream(uri)
            ?: throw BackupImportException(ImportError.ParseError("Cannot open $uri"))
        stream.use { input ->
            val bytes = input.readNBytes(MAX_BYTES + 1)
            if (bytes.size > MAX_BYTES) throw BackupImportException(TooLarge())
            return String(bytes, Charsets.UTF_8)
        }
    }

    private companion object {
        const val MAX_BYTES = 50 * 1024 * 1024
    }
}
