/*
 * Holds fixed composable lambdas for a backup screen. One shows a Snackbar for the SnackbarData it
 * receives. Each of the others draws one text label in a RowScope, which fits button content.
 */
package app.backup2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object BackupButtonLambdas {
    /**
     * Its type matches the snackbar slot of a SnackbarHost, which passes in each SnackbarData it
     * shows.
     */
    val dataLambda: @Composable (SnackbarData) -> Unit = { data -> Snackbar(data) }
    val exportButton: @Composable RowScope.() -> Unit = { Text("Export now") }
    val exportCsvButton: @Composable RowScope.() -> Unit = { Text("Export unencrypted CSV") }
    val importButton: @Composable RowScope.() -> Unit = { Text("Import from file (replaces all data)") }
    val continueButton: @Composable RowScope.() -> Unit = { Text("Continue") }
    val cancelButton: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
