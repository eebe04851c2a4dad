/*
 * Lists backup files from the shared external MediaStore collection as BackupFileEntry values,
 * newest first. The invoke method queries for files under the store's relative path whose names
 * match the backup pattern. It then walks the cursor and turns each row into an entry holding a
 * content URI, a display name, a millisecond timestamp and a size.
 */
package app.backup2

import android.content.ContentUris
import android.provider.MediaStore
import app.backup.BackupFileEntry
import kotlinx.coroutines.CoroutineScope

class BackupFileQuery(
    private val model: BackupViewModel,
) : suspend (CoroutineScope) -> List<BackupFileEntry> {
    override suspend fun invoke(scope: CoroutineScope): List<BackupFileEntry> {
        val projection: Array<String> =  arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.SIZE,
        )
        val store = model.store
        val resolver = store.context.contentResolver
        // The same collection URI is reused to build each row's content URI, so the query target
        // and the returned URIs stay consistent.
        val collection = MediaStore.Files.getContentUri("external_primary")
        val selection = "${MediaStore.Files.FileColumns.RELATIVE_PATH}=? AND " +
            "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE ?"
        // Both arguments bind in order to the two ? placeholders, and the trailing % in the LIKE
        // argument matches any suffix of the name.
        val args = arrayOf(store.relativePath, "mood-cairns-backup-%.json")
        val order = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
        val out = mutableListOf<BackupFileEntry>()
        // A null cursor leaves the result empty, and use closes the cursor even if a read throws.
        resolver.query(collection, projection, selection, args, order)?.use { cursor ->
            val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
            val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            while (cursor.moveToNext()) {
                // Appending the row's _ID gives a per-file URI: id 42 yields the collection URI
                // ending in /42.
                val uri = ContentUris.withAppendedId(collection, cursor.getLong(idIndex))
                val name = cursor.getString(nameIndex)
                // DATE_ADDED is stored in seconds
                val time = 1000L * cursor.getLong(dateIndex)
                val size = cursor.getLong(sizeIndex)
                out.add(BackupFileEntry(uri, name, time, size))
            }
        }
        return out
    }
}
