/*
 * Draws a titled column of one or two masked password fields whose text lives in MutableState
 * objects passed in by the caller, so the caller both owns and reads the entered values. Each
 * field's edits go to a ScreenCallbacks remembered with index 1 or 2. Its label comes from
 * ConfirmMessageContent with the same index, and the first field's supporting text comes from
 * NotesUiState. The second field, with its error text from BackupFormLambdas.confirmError, appears
 * only when showSecond is set.
 */
package app.backup2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

class BackupFormContent(
    private val label: String,
    private val enabled: Boolean,
    private val trailingIconRes: Int,
    private val showSecond: Boolean,
    private val secondEnabled: Boolean,
    private val firstState: MutableState<String>,
    private val hint: String,
    private val secondState: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(label, style = MaterialTheme.typography.titleMedium)
            // Reading through the delegate subscribes this composition to firstState, so each edit
            // recomposes the field with the new text.
            val firstValue by firstState
            // The first field shows as an error only while enabled and holding input.
            val firstError = enabled && firstValue.isNotEmpty()
            // remember keeps one ScreenCallbacks for this field across recompositions instead of
            // making a new one every frame.
            TextField(
                firstValue,
                remember { ScreenCallbacks(firstState, 1) },
                Modifier.fillMaxWidth(),
                label = { ConfirmMessageContent(hint, 1)() },
                supportingText = if (trailingIconRes > 0) {
                    { NotesUiState(trailingIconRes)() }
                } else null,
                isError = firstError,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
            )
            // The confirmation field exists only when showSecond is set, and its state is read
            // only then.
            if (showSecond) {
                val secondValue by secondState
                // The error flag and the confirmation hint use the same condition, so they appear
                // together.
                val secondError = secondValue.isNotEmpty() && secondEnabled
                TextField(
                    secondValue,
                    remember { ScreenCallbacks(secondState, 2) },
                    Modifier.fillMaxWidth(),
                    label = { ConfirmMessageContent(hint, 2)() },
                    supportingText =
                        if (secondState.value.isNotEmpty() && secondEnabled) BackupFormLambdas.confirmError
                        else null,
                    isError = secondError,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                )
            }
        }
    }
}
