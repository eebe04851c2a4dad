package com.torrolin.elratro

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import app.model.Slot
import app.nav.ComposeLabelPair
import scheduling.PromptScheduler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import security.PinLockManager
import security.PreferencesRepository

@AndroidEntryPoint
class MainActivity : FragmentActivity() {
    @Inject
    lateinit var lockManager: PinLockManager

    @Inject
    lateinit var appState: PreferencesRepository

    @Inject
    lateinit var scheduler: PromptScheduler

    // Slot and optional window id from a notification tap, waiting to be handled by the UI.
    val pendingNotification = MutableStateFlow<ComposeLabelPair?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep screen contents out of screenshots and the recents preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        enableEdgeToEdge()
        pendingNotification.value = parseNotificationIntent(intent)
        scheduler.enqueueDailyWork()
        setContent { ComposeApp(this) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent returning the newest intent.
        setIntent(intent)
        // An intent that is not a notification tap leaves any pending tap in place.
        parseNotificationIntent(intent)?.let { pendingNotification.value = it }
    }

    private fun parseNotificationIntent(intent: Intent?): ComposeLabelPair? {
        val i = intent ?: return null
        if (!i.getBooleanExtra("com.torrolin.elratro.extra.FROM_NOTIFICATION", false)) return null
        val slotName = i.getStringExtra("com.torrolin.elratro.extra.SLOT") ?: return null
        // An unknown slot name makes valueOf throw; the intent is then ignored.
        val slot = runCatching { Slot.valueOf(slotName) }.getOrNull() ?: return null
        val windowId = i.getLongExtra("com.torrolin.elratro.extra.WINDOW_ID", -1L)
        // Clearing the flag means parsing this same intent again returns null, so one tap is not
        // handled twice.
        i.removeExtra("com.torrolin.elratro.extra.FROM_NOTIFICATION")
        // Missing or negative window ids become null.
        return ComposeLabelPair(slot.name, windowId.takeIf { it >= 0 })
    }

    override fun onStart() {
        super.onStart()
        // Falls back to 60 seconds when no timeout is stored.
        val timeout = lockManager.appState.preferences.getLong("lock_timeout_ms", 60_000L)
        lockManager.applyTimeoutOnStart(timeout)
    }

    override fun onStop() {
        super.onStop()
        // Rotation and other configuration changes do not count as leaving the app.
        if (!isChangingConfigurations && lockManager.isUnlocked()) {
            lockManager.onStop()
        }
    }
}
