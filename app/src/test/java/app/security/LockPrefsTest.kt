/*
 * Checks that preferences from openLockPrefs return a stored string and that the raw "lock_prefs"
 * file holds no key under its plain name. FakeAndroidKeyStore.install() runs first, before any
 * call to openLockPrefs.
 */
package app.security

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import keystore.FakeAndroidKeyStore
import security.openLockPrefs

@RunWith(RobolectricTestRunner::class)
class LockPrefsTest {
    @Test
    fun lockPrefsAreEncryptedAndReadBack() {
        FakeAndroidKeyStore.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit() finishes the write before the next line opens a second instance and reads the
        // value back.
        openLockPrefs(context).edit().putString("dbk_nopin", "abc").commit()
        assertEquals("abc", openLockPrefs(context).getString("dbk_nopin", null))
        // Names and values are stored encrypted in the underlying file.
        val raw = context.getSharedPreferences("lock_prefs", 0).all
        assertEquals(false, raw.containsKey("dbk_nopin"))
    }
}
