/*
 * Draws one of four fixed texts chosen by kind: the PIN field label, the remove-PIN warning, the
 * new-PIN label with its 4 to 10 digit range, and the confirm label.
 */
package app.pin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class PinDialogContent(val kind: Int) {

    // Each variant draws one text.
    @Composable
    operator fun invoke() {
        // Kinds 0 to 2 have their own text; 3 and any other value draw Confirm PIN.
        when (kind) {
            0 -> Text("PIN")
            1 -> Text("Without a PIN, anyone who can use this unlocked device can open Mood Cairns and read all of your entries. Your data is still encrypted on disk, but only by your device's secure keystore - the extra protection a PIN provides will be removed, and biometric unlock will be turned off. You can set a PIN again any time in Settings.")
            2 -> Text("PIN (4–10 digits)")
            else -> Text("Confirm PIN")
        }
    }

    /**
     * One shared instance per kind, invoked as composable content.
     */
    companion object {
        @JvmField val pinLabel = PinDialogContent(0)
        @JvmField val removePinWarning = PinDialogContent(1)
        @JvmField val pinRangeLabel = PinDialogContent(2)
        @JvmField val confirmPinLabel = PinDialogContent(3)
    }
}
