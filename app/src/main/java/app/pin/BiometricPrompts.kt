/*
 * Shows the system biometric prompt; BiometricCallback forwards its outcome. The prompt is only a
 * gate (no CryptoObject): success lets the view model load the stored biometric key.
 */
package app.pin

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

fun showBiometricPrompt(
    activity: FragmentActivity,
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
    onError: (String) -> Unit,
) {
    val prompt = BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(activity),
        BiometricCallback(onSuccess, onCancel, onError),
    )
    val info = BiometricPrompt.PromptInfo.Builder()
        .setTitle("Unlock")
        .setNegativeButtonText("Use PIN")
        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        .build()
    prompt.authenticate(info)
}

/** canAuthenticate() == BIOMETRIC_SUCCESS for the weak-biometric class. */
fun biometricsAvailable(activity: FragmentActivity): Boolean =
    BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
        BiometricManager.BIOMETRIC_SUCCESS
