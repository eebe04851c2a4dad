/*
 * Shows LockSetupScreen over a PinLockManager built from its real parts and a separate preferences
 * file. The test enters a PIN that is too short and checks for the error, then takes the no-PIN
 * path through its confirmation dialog. Finally it waits until the manager's state becomes
 * Unlocked.
 */
package lockstate

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseMigrator
import app.database.MoodDatabaseProvider
import app.pin.LockViewModel
import app.security.LockRepository
import app.security.PinLockManager
import app.security.SecurityHelper
import app.security.Unlocked
import com.torrolin.elratro.data.db.ScheduleDatabase
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockSetupScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun shortPinShowsErrorAndContinueWithoutPinUnlocks() {
        // Room builds the database lazily, so nothing is opened until the manager first uses it.
        val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
        val holder = MoodDatabaseProvider(context)
        val manager = PinLockManager(LockRepository(context.getSharedPreferences("lock_prefs_test", 0)), schedule, holder,
            DatabaseMigrator(context, schedule, holder), SecurityHelper())
        composeRule.setContent { LockSetupScreen(LockViewModel(manager)) }

        // performTextInput adds "12" to an empty field, two digits below the minimum of 4.
        composeRule.onNodeWithText("PIN (4–10 digits)").performTextInput("12")
        composeRule.onNodeWithText("Confirm PIN").performTextInput("12")
        composeRule.onNodeWithText("Save PIN").performClick()
        composeRule.onNodeWithText("PIN must be at least 4 digits").assertExists()

        composeRule.onNodeWithText("Continue without a PIN").performClick()
        // The first click only opens a confirmation titled with the same words plus a question
        // mark. Nothing unlocks until "Accept and continue" is clicked.
        composeRule.onNodeWithText("Continue without a PIN?").assertExists()
        composeRule.onNodeWithText("Accept and continue").performClick()
        // The state may change after the click returns, so it is polled for up to 10 s.
        composeRule.waitUntil(10_000) { manager.state.value == Unlocked }
    }
}
