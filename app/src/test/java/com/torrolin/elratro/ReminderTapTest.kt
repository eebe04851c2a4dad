/*
 * Starts MainActivity with the notification extras for slot "EVENING" and window 2L, goes through
 * the no-PIN choice and checks that an entry form for the evening opens. After that, the
 * activity's pendingNotification must have been used up and set to null. The keystore is installed
 * before launch, because the rule is empty and launches nothing itself.
 */
package com.torrolin.elratro

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import keystore.FakeAndroidKeyStore
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A reminder notification's tap starts MainActivity with its slot and window: a new entry opens for them. */
@RunWith(RobolectricTestRunner::class)
class ReminderTapTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun await(text: String) = rule.waitUntil(60_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun tapOpensANewEntryForTheTappedWindow() {
        FakeAndroidKeyStore.install()
        val tap = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("com.torrolin.elratro.extra.FROM_NOTIFICATION", true)
            .putExtra("com.torrolin.elratro.extra.SLOT", "EVENING")
            .putExtra("com.torrolin.elratro.extra.WINDOW_ID", 2L)
        // use closes the scenario when the block ends, even if an assertion fails.
        ActivityScenario.launch<MainActivity>(tap).use { scenario ->
            rule.onNodeWithText("Continue without a PIN").performClick()
            rule.onNodeWithText("Accept and continue").performClick()
            await("Note")
            await("Evening")
            // onActivity runs on the main thread, where pendingNotification is read.
            scenario.onActivity { assertNull(it.pendingNotification.value) }
        }
    }
}
