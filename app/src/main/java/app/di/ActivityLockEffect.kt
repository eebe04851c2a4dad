/*
 * Runs inside a LaunchedEffect in MainScreenContent: a non-positive remaining time ends it after
 * one policy application, and cancellation during delay skips clearing the allowance and the
 * second application.
 */
package app.di

import com.torrolin.elratro.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Applies the screen capture policy, and once the capture allowance has run out,
 * clears it and applies the policy again.
 */
class ActivityLockEffect(private val activity: MainActivity) {

    suspend fun invoke(scope: CoroutineScope) {
        activity.applyScreenCapturePolicy()
        val delayTime = activity.screenCaptureGate.remainingMillis()
        if (delayTime <= 0L) return

        delay(delayTime)
        activity.screenCaptureGate.mutableAllowedUntil.value = null
        activity.applyScreenCapturePolicy()
    }
}
