/*
 * Open PIN prompt: its mode and an optional import URI.
 */
package app.backup2

import android.net.Uri

data class PinPrompt(val mode: EntryViewModel, val importUri: Uri?)
