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

/* ---------- Buttons ---------- */
internal fun buttonLabel(v: Int): @Composable RowScope.() -> Unit =
    {
        when (v) {
            // Each code picks one string resource. Code 2 and any unlisted code fall through to
            // the else label.
            0 -> {
                Text(stringResource(2131689619))
            }
            1 -> {
                Text(stringResource(2131689616))
            }
            3 -> { Text(stringResource(2131689537)) }
            4 -> { Text(stringResource(2131689538)) }
            5 -> { Text(stringResource(2131689543)) }
            6 -> { Text(stringResource(2131689518)) }
            7 -> { Text(stringResource(2131689520)) }
            else -> { Text(stringResource(2131689629)) }
        }
    }

/**
 * Renders each snackbar with the default Material3 Snackbar.
 */
internal val snackbarContent: @Composable (SnackbarData) -> Unit = { data -> Snackbar(data) }
