package app.pin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label content for the text buttons of the lock and PIN screens. */
object DialogButtonContent {
    /**
     * Each label is a RowScope lambda, so it fits a Material3 button's content slot.
     */
    val biometricButton: @Composable RowScope.() -> Unit = { Text("Use biometric") }

    val acceptButton: @Composable RowScope.() -> Unit = { Text("Accept and continue") }

    val cancelButton: @Composable RowScope.() -> Unit = { Text("Cancel") }

    val continueWithoutPinButton: @Composable RowScope.() -> Unit = { Text("Continue without a PIN") }
}
