package app.pin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Contents of the remove-PIN dialog: its two button labels and the warning text. */
object BiometricComposables {
    // Each holder field is created once, when this object loads.
    val acceptButton: @Composable RowScope.() -> Unit = DialogButtonContent.acceptButton
    val cancelButton: @Composable RowScope.() -> Unit = DialogButtonContent.cancelButton
    // Reuses the shared removePinWarning instance.
    val removePinWarning: @Composable () -> Unit = { PinDialogContent.removePinWarning() }
}
