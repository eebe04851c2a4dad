/*
 * Maps a numeric button code to the composable label for its row, and supplies the snackbar
 * renderer used on the backup screen.
 */
package app.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrolin.elratro.R

/* ---------- Buttons ---------- */
internal fun buttonLabel(code: Int): @Composable RowScope.() -> Unit =
    {
        when (code) {
            // Each code picks one string resource. Code 2 and any unlisted code fall through to
            // the else label.
            0 -> {
                Text(stringResource(R.string.continue_label))
            }
            1 -> {
                Text(stringResource(R.string.cancel))
            }
            3 -> { Text(stringResource(R.string.backup_export)) }
            4 -> { Text(stringResource(R.string.backup_export_csv)) }
            5 -> { Text(stringResource(R.string.backup_import)) }
            6 -> { Text(stringResource(R.string.action_export_config)) }
            7 -> { Text(stringResource(R.string.action_import_config)) }
            else -> { Text(stringResource(R.string.done)) }
        }
    }

/**
 * Renders each snackbar with the default Material3 Snackbar.
 */
internal val snackbarContent: @Composable (SnackbarData) -> Unit = { data -> Snackbar(data) }
