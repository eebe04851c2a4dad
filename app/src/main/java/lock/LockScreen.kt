/* The lock gate's unlock screen (app/di/MainScreenContent, state Locked): app.ui.screens.PinEntryScreen. */
package lock

import androidx.compose.runtime.Composable
import app.pin.AppLockViewModel
import app.ui.screens.PinEntryScreen

@Composable
fun LockScreen(biometricsAllowed: Boolean, vm: AppLockViewModel? = null) = PinEntryScreen(biometricsAllowed, vm)
