package app.datepicker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.entry.EntryViewModel

/**
 * Mode 0 draws the save button; any other mode draws a Surface around a mode-0 instance with the
 * same viewModel and stateHolder.
 */
@Composable
fun ActionBarContent(viewModel: EntryViewModel, stateHolder: State<EntryUiState>, mode: Int) {
    when (mode) {
        0 -> {
            // onSave is built again only when viewModel changes, so it stays the same instance
            // across calls otherwise.
            val onSave = remember(viewModel) { viewModel::save }
            // Saving is possible while no save is running and there is at least one scale.
            val enabled = !stateHolder.value.saving && !stateHolder.value.scales.isEmpty()
            val modifier = Modifier.fillMaxWidth().navigationBarsPadding().imePadding().padding(horizontal = 16.dp, vertical = 12.dp)
            Button(onClick = onSave, modifier = modifier, enabled = enabled) {
                // The label follows the saving field.
                Text(if (stateHolder.value.saving) "Saving\u2026" else "Save")
            }
        }
        else -> {
            // Content is always a mode-0 instance, so mode 0 must stay the button branch.
            Surface(tonalElevation = 3.dp) {
                ActionBarContent(viewModel, stateHolder, 0)
            }
        }
    }
}
