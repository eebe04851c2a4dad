/*
 * Draws a column with a title text, a main text field bound to valueState and, when hint is
 * non-null, a second field bound to hintState. Each field writes user edits straight back into its
 * state through a handler stored on the composer. Each field's error flag is set only when its
 * text is non-empty and its matching enabled flag is true. A positive badgeCount is wrapped in
 * BadgeContent for the main field. The second field shows supporting text under the same condition
 * as its error flag.
 */
package app.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.torrolin.elratro.R

class BackupFormContent(
    val label: String,
    val enabled: Boolean,
    val badgeCount: Int,
    val hint: String?,
    val hintEnabled: Boolean,
    val valueState: MutableState<String>,
    val placeholder: String,
    val hintState: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // emits the layout node holding the title and the text fields
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(label, style = MaterialTheme.typography.titleMedium)
            val value = valueState.value
            // True only for non-empty text with enabled set: "" gives false, and "x" gives false when
            // enabled is false.
            val isError = valueState.value.length > 0 && enabled
            // A count of 0 or less passes null, so the field has no badge, while 3 wraps
            // BadgeContent(3).
            val badge: (@Composable () -> Unit)? = if (badgeCount > 0) { { BadgeContent(badgeCount) } } else null
            // the change handler is created once and kept in the composition
            // Each edit is written into valueState, which the next pass reads back as value.
            val handler = remember(valueState) { { newValue: String -> valueState.value = newValue } }
            TextField(
                value,
                handler,
                Modifier.fillMaxWidth(),
                label = { PlaceholderContent(placeholder, 1) },
                supportingText = badge,
                isError = isError,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
            )
            val hintText = hint
            // A null hint skips the second field entirely, so hintState is then neither read nor
            // written; otherwise the hint text itself becomes that field's placeholder.
            if (hintText != null) {
                val hintValue = hintState.value
                val hintError = hintState.value.length > 0 && hintEnabled
                // Uses the same test as hintError, so the supporting text shows exactly when the
                // second field is flagged.
                val hintBadge = if (hintState.value.length > 0 && hintEnabled) BackupComposables.hintSupportingText else null
                val hintHandler = remember(hintState) { { newValue: String -> hintState.value = newValue } }
                TextField(
                    hintValue,
                    hintHandler,
                    Modifier.fillMaxWidth(),
                    label = { PlaceholderContent(hintText, 2) },
                    supportingText = hintBadge,
                    isError = hintError,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                )
            }
        }
    }
}

/** Supporting text of the password field: the minimum length. */
@Composable
internal fun BadgeContent(count: Int) {
    Text(pluralStringResource(R.plurals.backup_password_too_short, count, count))
}

/** Label of a password field. */
@Composable
internal fun PlaceholderContent(text: String, kind: Int) {
    Text(text)
}

internal object BackupComposables {
    val hintSupportingText: @Composable () -> Unit = { Text(stringResource(R.string.backup_password_mismatch)) }
}
