/*
 * Each test gets a schedule database seeded with the default Morning and Evening windows, a
 * PromptScheduler over the same DAO, and a default time zone shifted so local time is near 06:00.
 * tearDown closes the database and restores the zone. Alarms are found through Robolectric's
 * shadow AlarmManager by the window-id extra on each alarm's PendingIntent, so every alarm check
 * is per window. Editor tests build SlotWindowViewModel, show WindowEditScreen and wait for its
 * Save button before acting.
 */
package app.lock.settings

import testing.awaitMain
import app.database.DatabaseMigrator
import app.database.MoodDatabaseProvider
import app.pin2.SettingsViewModel
import app.security.LockRepository
import app.security.PinLockManager
import app.security.SecurityHelper
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.charts.WindowEditScreen
import app.data.store.PromptWindowRepository
import app.database.DefaultSeeds
import com.torrolin.elratro.MainActivity
import com.torrolin.elratro.data.db.ScheduleDatabase
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import scheduling.PromptScheduler

/** Prompt windows: the editor, the alarms a save or delete sets or cancels, the notification, the daily work. */
@RunWith(RobolectricTestRunner::class)
class PromptWindowsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val compose = createComposeRule()

    // The clock is pinned to early morning (local time about 06:00) so every window still lies
    // ahead today.
    private val savedZone = TimeZone.getDefault().also {
        // getDefault returns the old zone before also replaces it, so savedZone keeps the
        // original.
        val hour = LocalTime.now(ZoneOffset.UTC).hour
        // The offset is 6 minus the UTC hour, wrapped by a day when below -12. At 20:00 UTC, -14
        // becomes +10, so local time is 06:xx. Offsets stay within -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((6 - hour).let { if (it < -12) it + 24 else it })))
    }

    private val db = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
    /**
     * Seeding happens during construction, so every test starts with the two default windows.
     */
    private val dao = db.promptDao().also { runBlocking { it.insertWindows(DefaultSeeds.defaultPromptWindows) } }

    @After
    fun tearDown() {
        db.close()
        TimeZone.setDefault(savedZone)
    }
    private val repo = PromptWindowRepository(dao)
    private val scheduler = PromptScheduler(context, dao)
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    // The settings screen's view model, which holds the test-notification and reschedule actions.
    private fun settings(): SettingsViewModel {
        val holder = MoodDatabaseProvider(context)
        // A separate preferences file is used for the test's lock settings.
        val lockRepo = LockRepository(context.getSharedPreferences("lock_prefs_test", 0))
        val manager = PinLockManager(lockRepo, db, holder, DatabaseMigrator(context, db, holder), SecurityHelper())
        // The same repo and scheduler as the other tests are passed in, so the settings actions
        // show up in the shadow alarm manager.
        return SettingsViewModel(repo, lockRepo, manager, scheduler, SecurityHelper())
    }

    /**
     * Reads the rows once through the first emission of the observing query.
     */
    private fun windows() = runBlocking { dao.observePromptWindows().first() }

    private fun alarmsOf(windowId: Long): List<ScheduledAlarm> = shadowOf(alarmManager).scheduledAlarms.filter {
        // An alarm without the extra reads as 0 here.
        shadowOf(it.operation).savedIntent.getLongExtra("com.torrolin.elratro.extra.WINDOW_ID", 0L) == windowId
    }

    private fun await(condition: () -> Boolean) = compose.awaitMain(condition)

    private fun editor(windowId: Long): SlotWindowViewModel {
        // windowId 0 opens an empty editor for a new window, and any other id loads that window.
        val vm = SlotWindowViewModel(SavedStateHandle(mapOf("windowId" to windowId)), repo, scheduler)
        compose.setContent { WindowEditScreen(onBack = {}, vm = vm) }
        // The Save button appears only after the view model has loaded, so waiting for it keeps
        // later lookups from running too early.
        await { compose.onAllNodesWithText("Save").fetchSemanticsNodes().isNotEmpty() }
        return vm
    }

    @Test
    fun seededWindowsExistAndOpenInTheEditor() {
        assertEquals(listOf("Morning", "Evening"), windows().map { it.label })
        editor(windows().first().windowId)
        // These are the seeded Morning window's label and its start and end times.
        listOf("Morning", "08:00", "10:00").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun newWindowIsSavedWithAlarmsTodayAndTomorrowInsideIt() {
        val vm = editor(0L)
        compose.onNodeWithText("Label").performTextReplacement("Noon")
        // Setting times on the view model skips the time picker.
        vm.setStart(12, 0)
        vm.setEnd(13, 0)
        compose.onNodeWithText("Save").performClick()
        await { vm.uiState.value.saved }
        val noon = windows().single { it.label == "Noon" }
        val times = alarmsOf(noon.windowId).map { Instant.ofEpochMilli(it.triggerAtTime).atZone(ZoneId.systemDefault()) }
        val today = LocalDate.now()
        // The local time is near 06:00, so today's noon slot is still ahead, and the window gets
        // alarms today and tomorrow.
        assertEquals(setOf(today, today.plusDays(1)), times.map { it.toLocalDate() }.toSet())
        // Every trigger falls from 12:00 up to, but not including, 13:00.
        assertTrue(times.all { it.toLocalTime() >= LocalTime.NOON && it.toLocalTime() < LocalTime.of(13, 0) })
    }

    @Test
    fun startAfterEndIsRefused() {
        val vm = editor(0L)
        compose.onNodeWithText("Label").performTextReplacement("Late")
        vm.setStart(14, 0)
        vm.setEnd(13, 0)
        compose.onNodeWithText("Save").performClick()
        await { compose.onAllNodesWithText("Start must be before end").fetchSemanticsNodes().isNotEmpty() }
        // The refused save inserted nothing: only the two seeded windows remain.
        assertEquals(2, windows().size)
    }

    @Test
    fun disablingAWindowCancelsItsAlarms() {
        // With the seeded windows, this sets two alarms for each window, as the next lines show.
        runBlocking { scheduler.scheduleAlarms() }
        val (morning, evening) = windows()
        assertEquals(2, alarmsOf(morning.windowId).size)
        val vm = editor(morning.windowId)
        // The window's enabled switch is the only toggleable node.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Save").performClick()
        await { vm.uiState.value.saved }
        // The first row is still Morning, now saved as disabled.
        assertEquals(false, windows().first().enabled)
        assertTrue(alarmsOf(morning.windowId).isEmpty())
        // Evening's alarms are unaffected by the change to Morning.
        assertEquals(2, alarmsOf(evening.windowId).size)
    }

    @Test
    fun deletingAWindowCancelsItsAlarms() {
        runBlocking { scheduler.scheduleAlarms() }
        val evening = windows().last()
        val vm = editor(evening.windowId)
        compose.onNodeWithContentDescription("Delete window").performClick()
        await { vm.uiState.value.deleted }
        assertEquals(listOf("Morning"), windows().map { it.label })
        assertTrue(alarmsOf(evening.windowId).isEmpty())
    }

    @Test
    fun firedAlarmPostsTheWindowsNotificationThatOpensMainActivity() {
        runBlocking { scheduler.scheduleAlarms() }
        val morning = windows().first()
        // Firing sends the alarm's PendingIntent, and idling the main looper lets the receiver
        // post the notification.
        shadowOf(alarmManager).fireAlarm(alarmsOf(morning.windowId).first())
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Morning", posted.extras.getString(Notification.EXTRA_TITLE))
        // The notification's content intent should open MainActivity and carry the reminder's slot
        // and window id.
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component?.className)
        assertTrue(open.getBooleanExtra("com.torrolin.elratro.extra.FROM_NOTIFICATION", false))
        assertEquals("MORNING", open.getStringExtra("com.torrolin.elratro.extra.SLOT"))
        assertEquals(morning.windowId, open.getLongExtra("com.torrolin.elratro.extra.WINDOW_ID", 0L))
    }

    @Test
    fun testNotificationIsSetFifteenSecondsAhead() {
        val before = System.currentTimeMillis()
        settings().testNotification()
        // The test alarm carries window id -999, and single() requires exactly one such alarm.
        val alarm = alarmsOf(-999L).single()
        // The bounds bracket the call, so the trigger is 15 s after some moment while
        // testNotification ran.
        assertTrue(alarm.triggerAtTime in before + 15_000..System.currentTimeMillis() + 15_000)
        assertEquals("Test notification", shadowOf(alarm.operation).savedIntent.getStringExtra("com.torrolin.elratro.extra.LABEL"))
    }

    @Test
    fun rescheduleSetsTheAlarmsOfTheEnabledWindows() {
        settings().reschedule()
        // reschedule runs asynchronously, so the test waits until each window has its two alarms.
        await { windows().all { alarmsOf(it.windowId).size == 2 } }
    }

    @Test
    fun dailyWorkIsEnqueuedOnce() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        scheduler.enqueueDailyWork()
        scheduler.enqueueDailyWork()
        // Enqueueing twice under the same unique name leaves a single work entry.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("prompt-schedule-daily").get().size)
    }
}
