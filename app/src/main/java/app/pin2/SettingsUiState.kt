package app.pin2

import app.model.PromptWindow

/**
 * The settings list: reminder windows, whether a PIN is set ([enabled]), the biometrics switch,
 * the lock timeout and the end of a running screen-capture allowance (null when none).
 */
data class SettingsUiState(
    val windows: List<PromptWindow> = emptyList(),
    val enabled: Boolean = false,
    val biometricEnabled: Boolean = true,
    val lockTimeoutMs: Long = 60_000L,
    val captureAllowedUntil: Long? = null,
)
