/*
 * Works the same as BootTimeSupplier: each call returns SystemClock.elapsedRealtime() as Any?.
 */
package app.security

import android.os.SystemClock

@Suppress("unused")
object BootTimeReference : () -> Any? {
    override fun invoke() = SystemClock.elapsedRealtime()
}
