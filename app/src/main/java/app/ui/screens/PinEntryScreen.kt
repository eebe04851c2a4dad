package app.ui.screens

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import app.pin.AppLockViewModel as PinViewModel
import app.pin.DialogButtonContent
import app.pin.EnableBiometricsJob as BiometricEffect
import app.pin.SecurityToggleAction
import app.pin.biometricsAvailable
import app.pin.showBiometricPrompt

/**
 * PIN unlock screen. It resolves the PinViewModel and starts a biometric effect. It then lays out
 * a padded box holding a centered column: heading, subtitle, spacer, PIN field with lockout or
 * error text, submit button, and an optional biometric button.
 */
@Composable
fun PinEntryScreen(biometricsAllowed: Boolean, viewModel: PinViewModel? = null) {
    // Without a passed view model it comes from the ViewModelStoreOwner, and a missing owner throws
    // IllegalStateException.
    val current: PinViewModel = viewModel ?: viewModel()
    val uiState = current.uiState.collectAsState()
    val localContext = LocalContext.current
    // activity is null when the local Context is not a FragmentActivity, and a null activity keeps
    // the biometric button hidden.
    val activity: FragmentActivity? = localContext as? FragmentActivity
    // promptShown is created once, starting at false, and is shared only with BiometricEffect.
    val promptShown = remember { mutableStateOf(false) }
    // Biometrics count only when the caller allows them and a biometric key ("dbk_bio") is stored.
    val biometricEnabled = biometricsAllowed && current.lockManager.repo.prefs.contains("dbk_bio")
    // The effect runs again when the activity or biometricEnabled changes.
    LaunchedEffect(activity, biometricEnabled) {
        BiometricEffect(biometricEnabled, activity, promptShown, current).invoke()
    }
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        // The column uses 12 of spacing between children and centered horizontal alignment, and
        // fills the width.
        val fill = Modifier.fillMaxWidth()
        Column(
            modifier = fill,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The heading uses headlineSmall, and the subtitle bodyMedium in onSurfaceVariant.
            Text(stringResource(2131689720), style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(2131689719),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(8.dp))
            val lockoutMillis = uiState.value.lockoutRemainingMs
            val locale = LocalConfiguration.current.locales.get(0)
            val lockoutText: String?
            if (lockoutMillis != null) {
                // Remaining lockout, rounded up to whole seconds, as "m s" in the current locale.
                val millis = lockoutMillis.toLong()
                // (millis + 999) / 1000 rounds up: 61001 ms gives 62 s, which becomes 1 minute and 2
                // seconds; at least 1 s is shown.
                val totalSeconds = ((millis + 999L) / 1000L).coerceAtLeast(1L)
                val minutes = totalSeconds / 60L
                val seconds = totalSeconds % 60L
                val parts = mutableListOf<Measure>()
                // Minutes are included only when positive. Seconds are included when positive or
                // when there are no minutes. So 120 shows only minutes, 45 only seconds, and 62 both.
                if (minutes > 0L) {
                    parts.add(Measure(minutes, MeasureUnit.MINUTE))
                }
                if (seconds > 0L || minutes == 0L) {
                    parts.add(Measure(seconds, MeasureUnit.SECOND))
                }
                // NARROW width gives the shortest unit forms for the device's first configured locale.
                val format = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NARROW)
                val measures = parts.toTypedArray()
                lockoutText = format.formatMeasures(*measures)
            } else {
                lockoutText = null
            }
            // Lockout text takes priority, so it and the uiState error never show together.
            val message: String? = if (lockoutText != null) {
                stringResource(2131689721, lockoutText)
            } else {
                uiState.value.error
            }
            // The field and the submit button use the same rule: both are disabled during a lockout
            // or while the state is busy.
            val fieldEnabled = lockoutMillis == null && !uiState.value.busy
            OutlinedTextField(
                value = uiState.value.pin,
                onValueChange = current::onPinChanged,
                modifier = fill,
                enabled = fieldEnabled,
                label = { Text("PIN") },
                supportingText = message?.let { { Text(it) } },
                isError = message != null,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
            Button(onClick = current::submit, modifier = fill, enabled = fieldEnabled) {
                Text("Unlock")
            }
            // The biometric button needs all of these: not busy, biometricEnabled, a non-null
            // activity, and biometrics available on it.
            if (!uiState.value.busy && biometricEnabled &&
                (activity != null && biometricsAvailable(activity))
            ) {
                TextButton(
                    onClick = { showBiometricPrompt(activity, SecurityToggleAction(current, 0), {}, {}) },
                    content = DialogButtonContent.biometricButton,
                )
            }
        }
    }
}
