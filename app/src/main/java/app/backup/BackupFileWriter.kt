/*
 * run hands the URI and PIN characters to the owner's config importer and returns its result.
 */
package app.backup

import android.net.Uri

class BackupFileWriter(
    val owner: BackupViewModel,
    val uri: Uri,
    val pin: CharArray,
) {
    suspend fun run() =
        owner.configImporter.importConfig(
            uri,
            pin,
        )
}
