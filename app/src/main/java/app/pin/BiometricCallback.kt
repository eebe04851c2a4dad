package app.pin

import androidx.biometric.BiometricPrompt

/**
 * Forwards a [BiometricPrompt] result: success, the user backing out of the
 * prompt, or any other error with its message.
 */
class BiometricCallback(
    private val onSuccess: () -> Unit,
    private val onCancel: () -> Unit,
    private val onError: (String) -> Unit,
) : BiometricPrompt.AuthenticationCallback() {

    /**
     * A successful match is forwarded without inspecting the result or its crypto object.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        onSuccess()
    }

    /**
     * Cancellation codes go to onCancel so backing out shows no message; every other code forwards
     * its system text to onError.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // The user dismissed the prompt or pressed its negative button; not an error.
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
            errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
        ) {
            onCancel()
        } else {
            onError(errString.toString())
        }
    }
}
