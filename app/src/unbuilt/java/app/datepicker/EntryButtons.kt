/*
 * Draws a button's label from one of several screen states, where caseIndex picks both the state
 * type that stateHolder holds and the label shown. Reading stateHolder.value inside the composable
 * makes the label recompose when that state changes.
 */
package app.datepicker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pin.PinUiState
import app.scales.ScaleEditUiState
import app.tagedit.TagEditUiState
import app.pin2.WindowEditUiState

/** Button contents whose label follows the saving, deleting or time fields of a screen state. */
class EntryButtons(private val stateHolder: MutableState<*>, private val caseIndex: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // If caseIndex is paired with a holder of a different state type, the cast throws
        // ClassCastException. Indexes 8 and up, and negatives, fall through to the tag delete
        // label.
        when (caseIndex) {
            0 -> Text(if ((stateHolder.value as EntryUiState).saving) "Saving\u2026" else "Save")
            1 ->
                if ((stateHolder.value as PinUiState).saving) {
                    // While the PIN saves, an 18 dp spinner in the onPrimary color takes the place
                    // of the text.
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text("Save PIN")
                }
            2 -> Text(if ((stateHolder.value as ScaleEditUiState).deleting) "Deleting\u2026" else "Delete scale")
            3 -> Text(if ((stateHolder.value as ScaleEditUiState).saving) "Saving\u2026" else "Save")
            4 -> {
                val state = stateHolder.value as WindowEditUiState
                // %02d pads each field to two digits, so hour 7 and minute 5 show as Start: 07:05.
                Text("Start: " + String.format("%02d:%02d", state.startHour, state.startMinute))
            }
            5 -> {
                val state = stateHolder.value as WindowEditUiState
                Text("End: " + String.format("%02d:%02d", state.endHour, state.endMinute))
            }
            6 -> Text(if ((stateHolder.value as WindowEditUiState).saving) "Saving\u2026" else "Save")
            7 -> Text(if ((stateHolder.value as TagEditUiState).saving) "Saving\u2026" else "Save")
            else -> Text(if ((stateHolder.value as TagEditUiState).deleting) "Deleting\u2026" else "Delete tag")
        }
    }
}
