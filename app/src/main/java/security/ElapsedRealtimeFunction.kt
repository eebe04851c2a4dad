package security

import android.os.SystemClock

// Function reference to SystemClock.elapsedRealtime().
object ElapsedRealtimeFunction : () -> Long {
    /**
     * Counts from boot, including deep sleep, and is unaffected by wall-clock changes.
     */
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
