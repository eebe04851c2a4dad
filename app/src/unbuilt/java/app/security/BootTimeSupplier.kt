/*
 * Function object that returns the milliseconds since boot, deep sleep included, typed as Any?.
 */
package app.security

import android.os.SystemClock

object BootTimeSupplier : () -> Any? {
    override fun invoke() = SystemClock.elapsedRealtime()
}
