/*
 * Tests the Compose PIN and settings screens on top of a real PinLockManager: adding a PIN to an
 * install that had none, and turning biometric unlock off. Each test sets up the lock state
 * through the view models and renders a screen with composeRule. It then acts on the screen's
 * nodes by label and checks SharedPreferences keys and the manager's state. The manager and holder
 * are fields, so the screen under test and the assertions share one manager within a test.
 */
package app.pin2

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.store.PromptWindowRepository
import app.database.DatabaseMigrator
import app.database.MoodDatabaseProvider
import app.pin.AppLockViewModel
import app.pin.LockViewModel
import app.security.LockRepository
import app.security.PinLockManager
import app.security.SecurityHelper
import app.security.Unlocked
import com.torrolin.elratro.data.db.ScheduleDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scheduling.PromptScheduler

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("lock_prefs_test", 0)
    private val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
    private val holder = MoodDatabaseProvider(context)
    private val manager = PinLockManager(LockRepository(prefs), schedule, holder, DatabaseMigrator(context, schedule, holder), SecurityHelper())
    @get:Rule
    val composeRule = createComposeRule()

    /**
     * waitUntil polls for up to 30 seconds; idling the main looper inside each poll lets work
     * posted from background dispatchers run.
     */
    private fun waitFor(done: () -> Boolean) = composeRule.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        done()
    }

    @Test
    fun addingPin2468ToANoPinInstallThenLockAndUnlockWithIt() {
        // Starts from a no-PIN install, which unlocks without input.
        LockViewModel(manager).continueWithoutPin()
        waitFor { manager.state.value == Unlocked }
        var back = false
        // onBack is only called after the save, so back doubles as the done signal.
        composeRule.setContent { ChangePinScreen(onBack = { back = true }, vm = PinLockViewModel(manager)) }
        composeRule.onNodeWithText("PIN (4–10 digits)").performTextInput("2468")
        composeRule.onNodeWithText("Confirm PIN").performTextInput("2468")
        composeRule.onNodeWithText("Save PIN").performClick()
        waitFor { back }
        // The no-PIN key must be gone once a PIN protects the database.
        assertFalse(prefs.contains("dbk_nopin"))
        manager.lock()
        val unlock = AppLockViewModel(manager).apply { onPinChanged("2468"); submit() }
        waitFor { manager.state.value == Unlocked && !unlock.uiState.value.busy }
    }

    @Test
    fun theBiometricsSwitchIsStored() {
        LockViewModel(manager).apply { onPinChanged("2468"); onConfirmChanged("2468"); submit() }
        // Waits until the dbk_bio key exists, so turning the switch off has something to remove.
        waitFor { manager.state.value == Unlocked && prefs.contains("dbk_bio") }
        val vm = SettingsViewModel(PromptWindowRepository(schedule.promptDao()), LockRepository(prefs), manager,
            PromptScheduler(context, schedule.promptDao()), SecurityHelper())
        composeRule.setContent { SettingsScreen({}, {}, {}, {}, vm) }
        composeRule.onNodeWithText("Unlock with biometrics").assertExists()
        // onNode needs exactly one toggleable node, the biometrics switch; it starts on and the
        // click must turn it off.
        composeRule.onNode(isToggleable()).performClick().assertIsOff()
        // getBoolean defaults to true here, so a missing key would fail: an explicit false must be
        // stored.
        assertEquals(false, prefs.getBoolean("biometric_enabled", true))
        assertFalse(prefs.contains("dbk_bio"))
    }
}
