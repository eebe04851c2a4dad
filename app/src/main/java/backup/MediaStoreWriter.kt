/*
 * Saves one text backup as a shared document through MediaStore. writeBackup inserts a pending
 * row, writes the content as UTF-8, clears the pending flag and returns the entry's Uri. If the
 * write or update throws, the row is deleted, with any delete error ignored, and the first error
 * is rethrown.
 */
package backup

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.time.format.DateTimeFormatter

/**
 * Writes backup files into Documents/ElraTro/ using MediaStore.
 */
class MediaStoreWriter(
    val context: Context,
) {
    val relativePath = Environment.DIRECTORY_DOCUMENTS + "/ElraTro/"

    fun writeBackup(
        fileName: String,
        content: String,
        mimeType: String,
    ): Uri {
        val resolver = context.contentResolver

        val values =
            ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                // Pending hides the entry from other apps while its bytes are still being written,
                // until the later update sets it to 0.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

        // A null insert means no entry was made, so it throws before the try and nothing needs
        // deleting.
        val uri =
            resolver.insert(MediaStore.Files.getContentUri("external_primary"), values)
                ?: throw IllegalStateException("Failed to create backup entry in MediaStore")

        try {
            // A null stream becomes an exception inside the try, so the catch still deletes the
            // empty entry.
            resolver.openOutputStream(uri, "w")?.use { output ->
                output.write(content.toByteArray(/* charset = */ kotlin.text.Charsets.UTF_8))
                output.flush()
            } ?: throw IllegalStateException("Failed to open MediaStore output for $uri")

            val updateValues =
                ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
            resolver.update(uri, updateValues, null, null)

            return uri
        } catch (t: Throwable) {
            // Drop the half-written entry before rethrowing
            runCatching {
                resolver.delete(uri, null, null)
            }
            throw t
        }
    }

    companion object {
        val isoDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

        /** Held by the container while it builds the writer. */
        @JvmField
        val lock = Any()
    }
}
