package com.torrolin.elratro

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ActivityMenuListener
import app.di.FeatureFlagsModule
import app.di.ModuleScope
import app.di.ScopedComponent
import app.model.Slot
import app.nav.ComposeLabelPair
import app.security.LockRepository
import app.security.PinLockManager
import app.security.SecurityHelper
import scheduling.PromptScheduler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@AndroidEntryPoint
class MainActivity : FragmentActivity() {
    @Inject
    lateinit var lockManager: PinLockManager

    @Inject
    lateinit var lockRepository: LockRepository

    @Inject
    lateinit var scheduler: PromptScheduler

    @Inject
    lateinit var screenCaptureGate: SecurityHelper

    // The part of the generated Hilt base: the fields above are set once from the activity
    // component (ActivityMenuListener kind 0) when the context becomes available.
    @JvmField
    var injected = false

    private val activityComponent by lazy {
        val app = (application as MoodJournalApp).container
        FeatureFlagsModule(app, ScopedComponent(app))
    }

    init {
        addOnContextAvailableListener(ActivityMenuListener(this, 0))
    }

    fun component(): Any = activityComponent

    /**
     * The app's view models come from the view-model component, each with the SavedStateHandle of
     * its owner; any other class (a library's) goes to the activity's own factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val fallback = super.defaultViewModelProviderFactory
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    if (modelClass !in ModuleScope.viewModelClasses) return fallback.create(modelClass, extras)
                    val scope = ModuleScope(activityComponent.appComponent, activityComponent.scopeComponent, extras.createSavedStateHandle())
                    @Suppress("UNCHECKED_CAST")
                    return scope.viewModelMap().getValue(modelClass).get() as T
                }
            }
        }

    // Slot and optional window id from a notification tap, waiting to be handled by the UI.
    @JvmField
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
        val timeout = lockManager.repo.prefs.getLong("lock_timeout_ms", 60_000L)
        lockManager.applyTimeoutOnStart(timeout)
    }

    override fun onStop() {
        super.onStop()
        // Rotation and other configuration changes do not count as leaving the app.
        if (!isChangingConfigurations && lockManager.isUnlocked()) {
            lockManager.onStop()
        }
    }

    /** Blocks screenshots and the recents preview unless a capture allowance is running. */
    fun applyScreenCapturePolicy() {
        if (screenCaptureGate.remainingMillis() > 0L) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
