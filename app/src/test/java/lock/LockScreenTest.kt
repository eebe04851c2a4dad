/*
 * Builds a PinLockManager over a separate preferences file that already holds a PIN hash and a
 * lockout ending ten minutes ahead. It then checks that LockScreen shows the countdown message and
 * a disabled Unlock button on its first frames.
 */
package lock

import android.content.Context
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseMigrator
import app.database.MoodDatabaseProvider
import app.pin.AppLockViewModel
import app.security.LockRepository
import app.security.PinLockManager
import app.security.SecurityHelper
import com.torrolin.elratro.data.db.ScheduleDatabase
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun aStoredLockoutShowsItsCountdownAndDisablesUnlock() {
        val prefs = context.getSharedPreferences("lock_prefs_test", 0)
        // 600,000 ms is ten minutes. apply() writes in the background but updates the in-memory
        // prefs at once, so the manager built next sees the lockout.
        prefs.edit().putString("pin_hash", "x").putLong("pin_lockout_until_ms", System.currentTimeMillis() + 600_000).apply()
        val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
        val holder = MoodDatabaseProvider(context)
        val manager = PinLockManager(LockRepository(prefs), schedule, holder, DatabaseMigrator(context, schedule, holder), SecurityHelper())
        // With the clock stopped, the countdown does not tick while the assertions run.
        composeRule.mainClock.autoAdvance = false
        composeRule.setContent { LockScreen(true, AppLockViewModel(manager)) }

        composeRule.onNodeWithText("Too many attempts. Try again in ", substring = true).assertExists()
        composeRule.onNodeWithText("Unlock").assertIsNotEnabled()
    }
}
