package app.datepicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

/** Closes the editor once the entry is saved: the effect runs again whenever savedId changes. */
@Composable
fun DismissOnSelectEffect(onDismiss: () -> Unit, stateHolder: State<EntryUiState>) {
    val savedId = stateHolder.value.savedId
    LaunchedEffect(savedId) {
        // onDismiss runs only once an entry is saved; with savedId null the effect finishes
        // without calling it.
        if (savedId != null) {
            onDismiss()
        }
    }
}
