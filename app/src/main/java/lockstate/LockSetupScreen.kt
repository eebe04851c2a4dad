/* The lock gate's setup screen (app/di/MainScreenContent, state LockSetup): app.ui.PinSetupScreen. */
package lockstate

import androidx.compose.runtime.Composable
import app.pin.LockViewModel
import app.ui.PinSetupScreen

@Composable
fun LockSetupScreen(vm: LockViewModel? = null) = PinSetupScreen(vm)
