package app.ui.compose

import app.model.PromptWindow
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.random.Random

object AppScreens {
    /**
     * A random moment inside [window] on [date], never earlier than now; null when the window is
     * empty or already over.
     */
    fun randomTimeInWindow(date: LocalDate, window: PromptWindow): LocalDateTime? {
        val end = date.atTime(window.endTime)
        val start = maxOf(date.atTime(window.startTime), LocalDateTime.now())
        if (!start.isBefore(end)) return null
        val spanSeconds = java.time.Duration.between(start, end).seconds
        return start.plusSeconds(Random.nextLong(spanSeconds.coerceAtLeast(1)))
    }
}
