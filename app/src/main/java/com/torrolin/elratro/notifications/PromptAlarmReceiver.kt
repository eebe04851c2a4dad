/*
 * Turns a prompt alarm broadcast into a reminder notification. onReceive drops anything that is
 * not a FIRE_PROMPT with a slot, makes sure the "prompts" channel exists, and builds an intent
 * back to MainActivity that carries the slot and window. It then posts the notification only if
 * the user has notifications enabled for the app.
 */
package com.torrolin.elratro.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.torrolin.elratro.MainActivity
import com.torrolin.elratro.R

/**
 * Receives the FIRE_PROMPT alarms that PromptScheduler sets and posts the reminder notification;
 * tapping it opens MainActivity with the slot and window of the prompt.
 */
class PromptAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions, and a FIRE_PROMPT without a slot on the next line, end the call with
        // nothing posted.
        if (intent.action != "com.torrolin.elratro.action.FIRE_PROMPT") return
        val slot = intent.getStringExtra("com.torrolin.elratro.extra.SLOT") ?: return
        // An absent extra gives -1, the same value the entry route uses for "no window".
        val windowId = intent.getLongExtra("com.torrolin.elratro.extra.WINDOW_ID", -1L)
        val label = intent.getStringExtra("com.torrolin.elratro.extra.LABEL")
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Creating a channel whose id already exists does not reset it, so this can run on every
        // alarm.
        manager.createNotificationChannel(
            NotificationChannel("prompts", context.getString(R.string.prompt_channel_name), NotificationManager.IMPORTANCE_DEFAULT),
        )
        val open = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("com.torrolin.elratro.extra.FROM_NOTIFICATION", true)
            putExtra("com.torrolin.elratro.extra.SLOT", slot)
            putExtra("com.torrolin.elratro.extra.WINDOW_ID", windowId)
        }
        // Keeping the low 31 bits gives a non-negative Int: windowId 5 gives 5, and -1 gives
        // 2147483647. The same number is used as the PendingIntent request code and the
        // notification id, so a repeat alarm for one window replaces its notification.
        val notificationId = (windowId and 0x7fffffff).toInt()
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with this request
        // code; FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val content = PendingIntent.getActivity(
            context, notificationId, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, "prompts")
            .setSmallIcon(R.drawable.ic_prompt)
            .setContentTitle(label ?: context.getString(R.string.prompt_notification_title))
            .setContentText(context.getString(R.string.prompt_notification_text))
            .setContentIntent(content)
            .setAutoCancel(true)
            .build()
        // When notifications are off, the channel still gets created but nothing is shown.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            manager.notify(notificationId, notification)
        }
    }
}
