/*
 * Stand-in for the device's MediaStore provider (authority "media"), which the JVM host does not
 * have: it keeps the rows of MediaStore.Files (display name, MIME type, relative path, pending
 * flag, date added, size) in an in-memory SQLite table and each file's bytes under the app's files
 * dir, so MediaStoreWriter's insert / write / update and BackupFileQuery's query run unchanged.
 * Tests and the launcher register it (Robolectric.setupContentProvider) as the device would.
 */
package mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

class DocumentsMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, mime_type TEXT, " +
                "relative_path TEXT, is_pending INTEGER DEFAULT 0, date_added INTEGER, _size INTEGER DEFAULT 0)",
        )
        return true
    }

    private fun idOf(uri: Uri): Long? = uri.lastPathSegment?.toLongOrNull()

    private fun fileOf(id: Long): File = File(context!!.filesDir, "mediastore/$id").also { it.parentFile?.mkdirs() }

    private fun where(uri: Uri, selection: String?): String? =
        idOf(uri)?.let { id -> "_id = $id" + (selection?.let { " AND ($it)" } ?: "") } ?: selection

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        row.put("date_added", System.currentTimeMillis() / 1000)
        val id = db.insert("files", null, row)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val count = db.update("files", values, where(uri, selection), selectionArgs)
        idOf(uri)?.let { id -> db.execSQL("UPDATE files SET _size = ? WHERE _id = ?", arrayOf<Any>(fileOf(id).length(), id)) }
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        idOf(uri)?.let { fileOf(it).delete() }
        return db.delete("files", where(uri, selection), selectionArgs)
    }

    override fun getType(uri: Uri): String? = null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = fileOf(idOf(uri) ?: throw IllegalArgumentException("No id in $uri"))
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)
    }
}
