/*
 * Covers PinLockManager's lock lifecycle with the real LockRepository, Room databases and
 * DatabaseMigrator. The cases are first-run setup with or without a PIN, wrong-PIN counting and
 * lockout, the background timeout, and migration of the legacy database on unlock. Tests drive
 * setup and unlock through LockViewModel and AppLockViewModel, or call the manager directly. They
 * then check manager.state, the lock preferences and the scales in the opened database. A fresh
 * manager starts in LockSetup; setup or unlock moves it to Unlocked, and lock() on a PIN install
 * moves it back to Locked.
 */
package app.security

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseMigrator
import app.database.MoodDatabaseProvider
import app.pin.AppLockViewModel
import app.pin.LockViewModel
import com.torrolin.elratro.data.db.ScheduleDatabase
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class LockFlowTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("lock_prefs_test", 0)
    private val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()

    /**
     * Builds the manager the way the tests wire it; passing a holder lets a test read the database
     * the manager opens.
     */
    private fun newManager(holder: MoodDatabaseProvider = MoodDatabaseProvider(context)) =
        PinLockManager(LockRepository(prefs), schedule, holder, DatabaseMigrator(context, schedule, holder), SecurityHelper())

    /** Runs main-looper work until [done] holds (jobs hop between Main, Default and IO). */
    private fun awaitTrue(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            // Fails with "timed out" after 30 seconds of polling every 20 ms.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun seededScales(holder: MoodDatabaseProvider) =
        runBlocking { holder.scaleDao().allScales().first().map { it.name } }

    @Test
    fun setupRefusesShortAndMismatchedPinsThenSetsPinAndSeeds() {
        val holder = MoodDatabaseProvider(context)
        val manager = newManager(holder)
        // A first run with nothing stored starts in setup.
        assertEquals(LockSetup, manager.state.value)
        val vm = LockViewModel(manager)
        // Three digits is below the four-digit minimum.
        vm.onPinChanged("123"); vm.onConfirmChanged("123"); vm.submit()
        assertEquals("PIN must be at least 4 digits", vm.publicState.value.error)
        vm.onPinChanged("123456"); vm.onConfirmChanged("123457"); vm.submit()
        assertEquals("PINs don't match", vm.publicState.value.error)
        // The PIN field still holds 123456, so fixing the confirmation alone makes the pair match.
        vm.onConfirmChanged("123456"); vm.submit()
        awaitTrue { manager.state.value == Unlocked }
        // A PIN setup writes both PIN preference keys.
        assertTrue(prefs.contains("pin_hash") && prefs.contains("dbk_pin_ct"))
        awaitTrue { seededScales(holder).size == 5 }
        assertEquals(listOf("Happiness", "Anxiety", "Stress", "Boredom", "Pain"), seededScales(holder))
    }

    @Test
    fun continueWithoutPinUnlocksSeedsAndReopensOnNextStart() {
        val holder = MoodDatabaseProvider(context)
        val manager = newManager(holder)
        LockViewModel(manager).continueWithoutPin()
        awaitTrue { manager.state.value == Unlocked }
        awaitTrue { seededScales(holder).size == 5 }
        // Next process start: the stored no-PIN key opens the database without input.
        holder.database?.close()
        // A brand-new provider and manager stand for the next start; no input is given.
        val again = newManager()
        awaitTrue { again.state.value == Unlocked }
    }

    @Test
    fun wrongPinsCountAndLockOutAndRightPinUnlocks() {
        val holder = MoodDatabaseProvider(context)
        val manager = newManager(holder)
        val setup = LockViewModel(manager)
        setup.onPinChanged("2468"); setup.onConfirmChanged("2468"); setup.submit()
        awaitTrue { manager.state.value == Unlocked && seededScales(holder).size == 5 }
        manager.lock()
        assertEquals(Locked, manager.state.value)

        val vm = AppLockViewModel(manager)
        vm.onPinChanged("1111"); vm.submit()
        awaitTrue { !vm.uiState.value.busy }
        // One wrong PIN gives an error but no lockout.
        assertEquals("Incorrect PIN", vm.uiState.value.error)
        vm.onPinChanged("2468"); vm.submit()
        awaitTrue { manager.state.value == Unlocked && !vm.uiState.value.busy }

        manager.lock()
        // Five wrong PINs in a row reach the lockout.
        repeat(5) {
            vm.onPinChanged("1111"); vm.submit()
            awaitTrue { !vm.uiState.value.busy }
        }
        // The count is 5 and not 6, so the right PIN above must have cleared the earlier failure.
        assertEquals(5, prefs.getInt("pin_failed_attempts", 0))
        assertTrue(vm.uiState.value.lockoutRemainingMs!! > 0L)
        // Even the right PIN is refused while the lockout lasts, with the time left between 1 ms
        // and 30 s.
        val during = manager.attemptUnlock("2468".toCharArray())
        assertTrue(during is PinResult.LockedOut && during.remainingMs in 1..30_000)
        assertEquals(Locked, manager.state.value)
    }

    @Test
    fun returningAfterTheTimeoutLocks() {
        // Only a pin_hash is stored, with no real PIN; unlockWithKey then opens with a raw 32-byte
        // key instead of a PIN.
        prefs.edit().putString("pin_hash", "x").apply()
        val manager = newManager()
        manager.unlockWithKey(ByteArray(32) { 7 })
        manager.onStop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        // Coming back 10 seconds after onStop is within the 60,000 ms timeout, so the app stays
        // unlocked.
        manager.applyTimeoutOnStart(60_000)
        assertTrue(manager.isUnlocked())
        manager.onStop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
        // 61 seconds exceed the 60-second timeout, so this return locks.
        manager.applyTimeoutOnStart(60_000)
        assertEquals(Locked, manager.state.value)
    }

    @Test
    fun unlockMigratesTheLegacyDatabase() {
        // A plain SQLite file at the legacy name; mkdirs makes sure the databases folder exists
        // before the file is created.
        val legacy = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mood_cairns.db").apply { parentFile!!.mkdirs() }, null)
        legacy.execSQL("CREATE TABLE scale (id INTEGER PRIMARY KEY, name TEXT, minValue INTEGER, maxValue INTEGER, step REAL, colorArgb INTEGER, isBuiltIn INTEGER, archived INTEGER, sortOrder INTEGER, inverted INTEGER)")
        legacy.execSQL("INSERT INTO scale VALUES (1, 'Sleep', 0, 5, 1.0, -1, 0, 0, 0, 0)")
        legacy.close()
        prefs.edit().putString("pin_hash", "x").apply()
        val holder = MoodDatabaseProvider(context)
        val manager = newManager(holder)
        manager.unlockWithKey(ByteArray(32) { 3 })
        awaitTrue { manager.state.value == Unlocked }
        // Only the migrated Sleep scale is present, so the defaults were not seeded on top of it.
        assertEquals(listOf("Sleep"), seededScales(holder))
        // The legacy file is deleted once its data is moved.
        assertTrue(!context.getDatabasePath("mood_cairns.db").exists())
    }

    @Test
    fun lockingWhileTheMigrationRunsStaysLocked() {
        // An empty legacy file is enough for the migration to start.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mood_cairns.db").apply { parentFile!!.mkdirs() }, null).close()
        prefs.edit().putString("pin_hash", "x").apply()
        val manager = newManager()
        // The migration waits for schedule.db while this thread holds its write transaction.
        val scheduleDb = schedule.openHelper.writableDatabase
        scheduleDb.beginTransaction()
        manager.unlockWithKey(ByteArray(32) { 5 })
        // lock() arrives while the migration started by the unlock is still blocked.
        manager.lock()
        scheduleDb.endTransaction()
        // Waits for every child job of the manager's scope, the migration included, to finish
        // before checking.
        runBlocking { manager.scope.coroutineContext[Job]!!.children.forEach { it.join() } }
        // A migration that finishes after lock() must not unlock.
        assertEquals(Locked, manager.state.value)
    }
}
