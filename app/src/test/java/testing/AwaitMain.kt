package testing

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Waits up to about 5 s for [condition], meanwhile running the main looper (Room and the view
 * models hand results back through it; Compose's own waiting does not always run it) and frames.
 */
fun ComposeContentTestRule.awaitMain(condition: () -> Boolean) {
    repeat(100) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idle()
        mainClock.advanceTimeByFrame()
        Thread.sleep(50)
    }
    assertTrue("condition not met", condition())
}
