package com.torrolin.elratro.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.torrolin.elratro.MoodJournalApp
import scheduling.PromptScheduler

/** The daily work that PromptScheduler.enqueueDailyWork names: sets the prompt alarms for today and tomorrow. */
class DailyScheduleWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val container = (applicationContext as MoodJournalApp).container
        (container.promptScheduler.get() as PromptScheduler).scheduleAlarms()
        return Result.success()
    }
}
