/*
 * Opens the "lock_prefs" store the DI containers build (ServiceFactory id 5 / ServiceProvider id 7):
 * EncryptedSharedPreferences under the AndroidKeyStore master key "_androidx_security_master_key_"
 * (AES-256-GCM), AES256_SIV for names and AES256_GCM for values.
 */
package security

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

fun openLockPrefs(context: Context): SharedPreferences =
    EncryptedSharedPreferences.create(
        "lock_prefs",
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        context.applicationContext,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )
