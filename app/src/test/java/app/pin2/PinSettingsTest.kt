/*
 * Drives PIN changes and PIN removal end to end through PinLockViewModel, against a real
 * PinLockManager, its SharedPreferences and the Room databases. Setup and unlocking go through the
 * lock screen view models. Each test first installs PIN 2468 with pinInstall and then edits the
 * PIN. It checks the result in three places: the edit view model's uiState, the stored preference
 * keys, and whether AppLockViewModel can unlock afterwards. Work runs on background dispatchers
 * and posts back to the main looper, so every step is followed by a poll through awaitTrue before
 * anything is asserted.
 */
package app.pin2

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseMigrator
import app.database.MoodDatabaseProvider
import app.pin.AppLockViewModel
import app.pin.LockViewModel
import app.security.LockRepository
import app.security.Locked
import app.security.PinLockManager
import app.security.SecurityHelper
import app.security.Unlocked
import com.torrolin.elratro.data.db.ScheduleDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinSettingsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("lock_prefs_test", 0)
    private val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()

    /**
     * The migrator gets the same schedule database and provider as the manager, so a test that
     * passes its own holder can read the very database the manager opens.
     */
    private fun newManager(holder: MoodDatabaseProvider = MoodDatabaseProvider(context)) =
        PinLockManager(LockRepository(prefs), schedule, holder, DatabaseMigrator(context, schedule, holder), SecurityHelper())

    /**
     * Polls every 20 ms and idles Robolectric's paused main looper each time so posted results
     * land; check throws IllegalStateException "timed out" once 30 seconds pass.
     */
    private fun awaitTrue(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun scaleNames(holder: MoodDatabaseProvider) =
        runBlocking { holder.scaleDao().allScales().first().map { it.name } }

    /** A first run with PIN 2468, unlocked and seeded. */
    private fun pinInstall(holder: MoodDatabaseProvider): PinLockManager {
        val manager = newManager(holder)
        LockViewModel(manager).apply { onPinChanged("2468"); onConfirmChanged("2468"); submit() }
        // Also waits for the seeding, so every test starts from the five default scales.
        awaitTrue { manager.state.value == Unlocked && scaleNames(holder).size == 5 }
        return manager
    }

    private fun PinLockViewModel.enter(current: String, next: String, confirm: String) {
        onCurrentChanged(current); onNextChanged(next); onConfirmChanged(confirm); submit()
        // saving going back to false marks the end of the submit, whether it failed or saved.
        awaitTrue { !uiState.value.saving }
    }

    /** Unlock attempt through the lock screen's view model; true when the PIN opened the app. */
    private fun unlocks(manager: PinLockManager, pin: String): Boolean {
        val vm = AppLockViewModel(manager)
        vm.onPinChanged(pin); vm.submit()
        // busy falls back to false once the attempt has finished, right or wrong.
        awaitTrue { !vm.uiState.value.busy }
        return manager.state.value == Unlocked
    }

    @Test
    fun changePinRefusesWrongCurrentThenNewPinUnlocksAndOldDoesNot() {
        val manager = pinInstall(MoodDatabaseProvider(context))
        val vm = PinLockViewModel(manager)
        // The current PIN is wrong, so the new PIN must not be taken.
        vm.enter("1111", "1357", "1357")
        assertEquals("Current PIN is incorrect", vm.uiState.value.error)
        vm.enter("2468", "1357", "1357")
        assertTrue(vm.uiState.value.saved)
        // Locks so both PINs are tried from the lock screen; the old one must now fail.
        manager.lock()
        assertFalse(unlocks(manager, "2468"))
        assertTrue(unlocks(manager, "1357"))
    }

    @Test
    fun newPinAndConfirmationDifferingIsRefused() {
        val vm = PinLockViewModel(pinInstall(MoodDatabaseProvider(context)))
        vm.enter("2468", "1357", "1358")
        assertEquals("PINs do not match", vm.uiState.value.error)
        assertFalse(vm.uiState.value.saved)
    }

    @Test
    fun removingThePinOpensTheNextStartWithoutPinAndKeepsTheData() {
        val holder = MoodDatabaseProvider(context)
        val vm = PinLockViewModel(pinInstall(holder))
        // An empty new PIN and confirmation ask for removal, which at first only shows a warning;
        // confirmRemove does the work.
        vm.enter("2468", "", "")
        assertTrue(vm.uiState.value.showRemoveWarning)
        vm.confirmRemove()
        awaitTrue { vm.uiState.value.saved }
        // Neither of the PIN's preference keys may remain.
        assertFalse(prefs.contains("pin_hash") || prefs.contains("dbk_pin_ct"))
        // Next process start: the no-PIN key opens the same database.
        holder.database?.close()
        val again = MoodDatabaseProvider(context)
        val manager = newManager(again)
        // No input is given: the manager must reach Unlocked on its own.
        awaitTrue { manager.state.value == Unlocked }
        assertEquals(listOf("Happiness", "Anxiety", "Stress", "Boredom", "Pain"), scaleNames(again))
        manager.lock()
        // With no PIN, lock() leaves the app unlocked.
        assertEquals(Unlocked, manager.state.value)
    }
}
