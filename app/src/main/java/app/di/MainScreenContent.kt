/*
 * Builds the activity's top-level UI as nested layers picked by kind: any kind other than 0 or 1
 * wraps kind 1 in AppTheme, kind 1 wraps kind 0 in a full-size Surface, and kind 0 does the work.
 * Kind 0 collects lock state, capture allowance and app state from the activity, starts two
 * effects, and renders one screen per lock state, reaching AppRoot only when Unlocked.
 */
package app.di

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.security.LockFailed
import app.security.LockPending
import app.security.LockSetup
import app.security.Locked
import app.security.LockedOut
import app.security.Unlocked
import com.torrolin.elratro.MainActivity
import lock.AppRoot
import lock.LockScreen
import lockstate.LockFailedScreen
import lockstate.LockSetupScreen
import lockstate.LockedOutScreen
import splash.SplashScreen
import theme.AppTheme

class MainScreenContent(
    private val kind: Int,
    private val activity: MainActivity,
) {

    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val lockState = activity.lockManager.state.collectAsState()
                val allowedUntil = activity.screenCaptureGate.allowedUntil.collectAsState()
                // Keyed on both values, so any change to lock state or allowance cancels the
                // running ActivityLockEffect, including its pending delay, and starts a new one.
                LaunchedEffect(lockState.value, allowedUntil.value) {
                    ActivityLockEffect(activity).invoke(this)
                }

                val pendingNotification = activity.pendingNotification.collectAsState()
                val context = LocalContext.current
                // The result callback is empty, so the outcome of the permission request is never
                // read here.
                val permissionLauncher = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestPermission(),
                ) { }
                // Keyed only on lock state, so each transition reruns the effect, which schedules
                // and checks the permission only on Unlocked.
                LaunchedEffect(lockState.value) {
                    NotificationPermissionEffect(
                        activity = activity,
                        context = context,
                        permissionLauncher = permissionLauncher,
                        lockState = lockState,
                    ).invoke(this)
                }

                // Binding the value lets the LockFailed branch read its message through a smart
                // cast.
                when (val state = lockState.value) {
                    LockPending -> {
                        SplashScreen(null)
                    }

                    Locked -> {
                        // When the biometric_enabled preference was never written, getBoolean
                        // returns true, so biometrics are offered by default.
                        LockScreen(
                            activity.lockRepository.prefs.getBoolean("biometric_enabled", true),
                            null,
                        )
                    }

                    LockSetup -> {
                        LockSetupScreen()
                    }

                    LockedOut -> {
                        LockedOutScreen()
                    }

                    is LockFailed -> {
                        LockFailedScreen(state.message)
                    }

                    Unlocked -> {
                        AppRoot(null, pendingNotification.value, DeferredAction(0, activity))
                    }
                }
            }

            1 -> {
                Surface(modifier = Modifier.fillMaxSize()) {
                    MainScreenContent(0, activity).Content()
                }
            }

            else -> {
                AppTheme(false, false) {
                    MainScreenContent(1, activity).Content()
                }
            }
        }
    }
}
