/*
 * Runs inside a LaunchedEffect keyed on lock state: it does nothing until the state is Unlocked,
 * then has the activity's scheduler schedule everything and, on API 33 and later, asks for the
 * notification permission if it is missing.
 */
package app.di

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.security.LockState
import app.security.Unlocked
import com.torrolin.elratro.MainActivity
import kotlinx.coroutines.CoroutineScope

/** Starts the scheduler once unlocked and requests the notification permission if it is missing. */
class NotificationPermissionEffect(
    private val activity: MainActivity,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val lockState: State<LockState>,
) {
    suspend fun invoke(scope: CoroutineScope) {
        if (lockState.value !is Unlocked) return

        activity.scheduler.launchRefresh()

        // Below TIRAMISU, notifications need no runtime permission, so only scheduling happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        )

        if (granted != PackageManager.PERMISSION_GRANTED) {
            // Scheduling has already run, so a denied request does not undo it.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
