/*
 * Schedules prompt alarms. A unique daily periodic job is registered with WorkManager, and
 * scheduleAlarms reads the enabled windows from the DAO, picks a random time in each window for
 * today and tomorrow, and sets one wake-up alarm per date and window. Each alarm's PendingIntent
 * uses request code dayOfYear * 100000 + windowId, and cancelAlarms rebuilds that code with the
 * same action and receiver to find and cancel those alarms. launchRefresh runs the scheduling on a
 * background scope whose SupervisorJob keeps one failed refresh from cancelling later ones.
 */
package scheduling

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.torrolin.elratro.notifications.PromptAlarmReceiver
import com.torrolin.elratro.work.DailyScheduleWorker
import app.database.dao.PromptDao2 as WindowDao
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.model.PromptWindow
import app.ui.compose.AppScreens

class PromptScheduler(val context: Context, val windowDao: WindowDao) {

    val workManager by lazy { WorkManager.getInstance(context) }
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /** Enqueues the daily repeating worker. */
    fun enqueueDailyWork() {
        val request = PeriodicWorkRequestBuilder<DailyScheduleWorker>(1, TimeUnit.DAYS)
            .build()
        // KEEP leaves an already enqueued job of this name in place, so calling enqueueDailyWork
        // again does not restart its period.
        workManager.enqueueUniquePeriodicWork(
            "prompt-schedule-daily",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    /** Schedules the alarms of the enabled windows in the background. */
    fun launchRefresh() {
        scope.launch { scheduleAlarms() }
    }

    suspend fun scheduleAlarms() {
        val windows = windowDao.getEnabledWindowsSorted()
        val today = LocalDate.now()
        // Cover today and tomorrow
        val datesToCover = listOf(today, today.plusDays(1))

        // A null time from randomTimeInWindow skips only that window for that date, because
        // return@forEach leaves just the inner lambda.
        datesToCover.forEach { date ->
            windows.forEach { window ->
                val time = AppScreens.randomTimeInWindow(date, window) ?: return@forEach
                scheduleAlarm(date, window, time)
            }
        }
    }

    fun scheduleAlarm(date: LocalDate, window: PromptWindow, time: LocalDateTime) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return

        val triggerMs = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val fireIntent = Intent(context, PromptAlarmReceiver::class.java).apply {
            action = "com.torrolin.elratro.action.FIRE_PROMPT"
            putExtra("com.torrolin.elratro.extra.SLOT", window.slot.name)
            putExtra("com.torrolin.elratro.extra.WINDOW_ID", window.windowId)
            putExtra("com.torrolin.elratro.extra.LABEL", window.label)
        }

        // Example: day of year 45 and windowId 7 give request code 4500007. FLAG_UPDATE_CURRENT
        // puts the new extras on a matching existing PendingIntent, and setting an alarm with that
        // PendingIntent replaces its earlier alarm instead of adding a second one.
        val pi = PendingIntent.getBroadcast(
            context,
            date.dayOfYear * 100_000 + window.windowId.toInt(),
            fireIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // On Android 12 and later without exact-alarm permission, an inexact alarm is set that may
        // still fire while the device is idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMs, pi)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerMs, pi)
        }
    }

    /** Cancels the alarms of a window for today and tomorrow. */
    fun cancelAlarms(windowId: Long) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        val today = LocalDate.now()
        listOf(today, today.plusDays(1)).forEach { date ->
            val cancelIntent = Intent(context, PromptAlarmReceiver::class.java).apply {
                action = "com.torrolin.elratro.action.FIRE_PROMPT"
            }
            // FLAG_NO_CREATE yields null when no match exists. Extras play no part in matching, so
            // an intent with only this receiver and action finds the one that scheduleAlarm
            // created.
            val pi = PendingIntent.getBroadcast(
                context, date.dayOfYear * 100_000 + windowId.toInt(), cancelIntent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            ) ?: return@forEach
            alarmManager.cancel(pi)
            pi.cancel()
        }
    }
}
