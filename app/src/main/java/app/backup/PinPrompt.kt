/*
 * Pairs an export target with the URI an import reads, if any.
 */
package app.backup

import android.net.Uri

data class PinPrompt(val mode: ExportTarget, val importUri: Uri? = null)
