package app.pin2

import app.model.PromptWindow

/**
 * The settings list: reminder windows, whether a PIN is set ([enabled]), the biometrics switch,
 * the lock timeout, the end of a running screen-capture allowance (null when none) and whether the
 * backup screen offers the unencrypted CSV export.
 */
data class SettingsUiState(
    val windows: List<PromptWindow> = emptyList(),
    val enabled: Boolean = false,
    val biometricEnabled: Boolean = true,
    val lockTimeoutMs: Long = 60_000L,
    val captureAllowedUntil: Long? = null,
    val allowUnsafeExports: Boolean = false,
)
