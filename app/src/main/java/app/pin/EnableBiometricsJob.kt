package app.pin

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity

/**
 * Shows at most one prompt for each promptShown state; this job never sets the flag back.
 * Runs as the LaunchedEffect of the lock screen.
 */
class EnableBiometricsJob(
    val showPrompt: Boolean,
    val activity: FragmentActivity?,
    val promptShown: MutableState<Boolean>,
    val viewModel: AppLockViewModel,
) {

    suspend operator fun invoke() {
        // Show the biometric prompt once, only when biometrics can be used on this device.
        if (!promptShown.value && showPrompt) {
            val mainActivity = activity
            // A null activity skips the prompt, and so does any check result other than success.
            if (mainActivity != null && biometricsAvailable(mainActivity)) {
                // The flag is set before the prompt opens, so running this job again cannot show a
                // second prompt.
                promptShown.value = true
                // On success, kind 1 of SecurityToggleAction calls startUnlock on the view model.
                showBiometricPrompt(mainActivity, SecurityToggleAction(viewModel, 1), {}, {})
            }
        }
    }
}
