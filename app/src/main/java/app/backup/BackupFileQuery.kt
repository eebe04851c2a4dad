/*
 * Lists backup files from the shared media store on the primary external volume, newest first.
 * Only rows in the store's relative path are returned, and only those whose display name matches
 * the full-backup or the config-only pattern. Each row becomes a BackupFileInfo holding a content
 * URI built from the row id, the name, the add time in milliseconds, the size, and whether the
 * name starts with the config-only prefix. A null cursor yields an empty list.
 */
package app.backup

import android.content.ContentUris
import android.provider.MediaStore
import backup.BackupFileInfo

class BackupFileQuery(
    val owner: BackupViewModel,
) {
    suspend fun run(): List<BackupFileInfo> {
        val arguments =
            arrayOfNulls<String>(3)
        val store = owner.store
        val resolver =
            store.context.contentResolver
        val uri =
            MediaStore.Files.getContentUri(
                "external_primary",
            )
        val projection =
            arrayOf(
                "_id",
                "_display_name",
                "date_added",
                "_size",
            )
        // The three ? placeholders are filled in order from arguments: the folder, then two LIKE
        // patterns in which % matches any run of characters.
        val selection =
            "relative_path=" + "? AND (" + "_display_name LIKE ? OR _display_name LIKE ?)"
        arguments[0] =
            store.relativePath
        arguments[1] =
            "mood-cairns-backup-%.json"
        arguments[2] =
            "mood-cairns-config-only-%.json"
        val sortOrder = "date_added DESC"
        val result =
            ArrayList<BackupFileInfo>()
        // use closes the cursor even when a row throws, and getColumnIndexOrThrow fails if a
        // column is absent.
        resolver
            .query(
                uri,
                projection,
                selection,
                arguments,
                sortOrder,
            )?.use { cursor ->
                val idIndex =
                    cursor.getColumnIndexOrThrow(
                        "_id",
                    )
                val nameIndex =
                    cursor.getColumnIndexOrThrow(
                        "_display_name",
                    )
                val dateAddedIndex =
                    cursor.getColumnIndexOrThrow(
                        "date_added",
                    )
                val sizeIndex =
                    cursor.getColumnIndexOrThrow(
                        "_size",
                    )
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    // A row with a null display name throws here and ends the whole query.
                    val name = cursor.getString(nameIndex)!!
                    // date_added is in seconds, so 1234 becomes 1234000 ms.
                    val millis =
                        cursor
                            .getLong(
                                dateAddedIndex,
                            ).times(1000L)
                    val size = cursor.getLong(sizeIndex)
                    result.add(
                        BackupFileInfo(
                            ContentUris.withAppendedId(
                                uri,
                                id,
                            ),
                            name,
                            millis,
                            size,
                            name.startsWith(
                                "mood-cairns-config-only-",
                            ),
                        ),
                    )
                }
            }
        return result
    }
}
