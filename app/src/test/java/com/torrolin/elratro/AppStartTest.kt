/*
 * Launches MainActivity through the app's own Application and checks, only through the UI, PIN
 * setup, locking after time in the background, lockout after wrong PINs, biometric unlock, the
 * drawer routes and the CSV export switch. Each wait polls Compose while idling the Robolectric
 * main looper, so work posted there by the view models runs. Looper time is moved forward with
 * idleFor to pass timeouts. The lockout end, however, is read from the wall clock, so that test
 * edits the stored preference instead.
 */
package com.torrolin.elratro

import android.os.Looper
import android.view.WindowManager
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import java.time.Duration
import keystore.FakeAndroidKeyStore
import mediastore.DocumentsMediaProvider
import org.robolectric.Robolectric
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** The app as Android starts it: MainActivity through the app's own Application and container. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Kotlin runs init blocks and property initializers in the order they are declared, so this
     * setup happens before the rule below creates the activity.
     */
    init {
        // The host's part: the device's Android Keystore, here its in-memory stand-in,
        FakeAndroidKeyStore.install()
        // and its MediaStore (Documents), here a stand-in provider.
        Robolectric.setupContentProvider(DocumentsMediaProvider::class.java, "media")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Waits up to 60 s, with substring matching, so a marker such as "(unencrypted)" matches
     * inside a longer message.
     */
    private fun await(text: String) = rule.waitUntil(60_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun enterPins(pin: String, confirm: String) {
        rule.onNodeWithText("PIN (4–10 digits)").performTextReplacement(pin)
        rule.onNodeWithText("Confirm PIN").performTextReplacement(confirm)
        rule.onNodeWithText("Save PIN").performClick()
    }

    /**
     * Waits for a "PIN" field that is enabled, because the unlock input can be disabled, for
     * example during a lockout.
     */
    private fun unlockWith(pin: String) {
        rule.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idle()
            rule.onAllNodes(hasText("PIN") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("PIN").performTextReplacement(pin)
        rule.onNodeWithText("Unlock").performClick()
    }

    @Test
    fun firstRunSetsPinThenLocksAfterTimeoutCountsWrongPinsAndUnlocks() {
        val flags = rule.activity.window.attributes.flags
        // Infix `and` binds tighter than `!=`, so this tests whether the FLAG_SECURE bit is set.
        assertTrue(flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // "123" has three digits, one below the minimum of 4, so it must be refused before the
        // valid six-digit PIN is set.
        enterPins("123", "123")
        await("PIN must be at least 4 digits")
        enterPins("246810", "246810")
        await("Home")
        // The seeds are written in the background once the PIN is set.
        val seeded = listOf("Happiness", "Anxiety", "Stress", "Boredom", "Pain")
        // The list is compared in order, so the seeded scales must come back in exactly this
        // order.
        rule.waitUntil(10_000) {
            runBlocking { rule.activity.lockManager.moodHolder.scaleDao().allScales().first() }.map { it.name } == seeded
        }

        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // While the activity is in the background, 61 s of looper time pass, enough for it to lock
        // when it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        await("Enter your PIN")
        // Five wrong PINs in a row are expected to start the lockout.
        repeat(5) { unlockWith("000000") }
        await("Too many attempts")
        // The lockout runs on the wall clock: let its 30 s pass by moving its stored end back.
        rule.activity.lockRepository.prefs.edit().putLong("pin_lockout_until_ms", System.currentTimeMillis() - 1).commit()
        // Moving looper time forward lets the lock screen's countdown run and see that the lockout
        // has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        unlockWith("246810")
        await("Home")
    }

    @Test
    fun continuingWithoutPinOpensHomeAndEveryRoute() {
        // Going without a PIN needs two steps: the choice itself, then accepting the dialog that
        // follows.
        rule.onNodeWithText("Continue without a PIN").performClick()
        rule.onNodeWithText("Accept and continue").performClick()
        await("Home")
        // Each drawer command opens its screen (its view model built by the container); back returns home.
        val routes = listOf(
            "History" to "Search notes", "Backup" to "Export now", "Scales" to "Happiness", "Tags" to "Add category",
            "Charts" to "About this chart", "Settings" to "No PIN is set", "About" to "Version 1.0",
        )
        // Each pair is a drawer command and a marker that only its screen shows, matched as text
        // or as a content description.
        for ((command, shown) in routes) {
            rule.onNodeWithText(command).performClick()
            rule.waitUntil(60_000) {
                shadowOf(Looper.getMainLooper()).idle()
                rule.onAllNodes(hasText(shown, substring = true) or hasContentDescription(shown)).fetchSemanticsNodes().isNotEmpty()
            }
            // onBackPressed must run on the UI thread, so it is posted there.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            await("Home")
        }
    }

    @Test
    fun theSettingsSwitchTurnsTheBackupCsvExportOnAndOff() {
        rule.onNodeWithText("Continue without a PIN").performClick()
        rule.onNodeWithText("Accept and continue").performClick()
        await("Home")
        // Each call toggles the switch, so the first call turns CSV export on and the second turns
        // it off again.
        fun flipSwitchThenOpenBackup() {
            rule.onNodeWithText("Settings").performClick()
            await("No PIN is set")
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("Allow unencrypted CSV export"))
            // onNode fails unless exactly one node matches, so this relies on the switch being the
            // only toggleable node on Settings.
            rule.onNode(isToggleable()).performClick()
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            await("Home")
            rule.onNodeWithText("Backup").performClick()
            await("Export now")
        }
        flipSwitchThenOpenBackup()
        rule.onNodeWithText("Export unencrypted CSV").performClick()
        await("(unencrypted)")
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        await("Home")
        flipSwitchThenOpenBackup()
        // Once the switch is off again, the Backup screen no longer offers the unencrypted export.
        rule.onNodeWithText("Export unencrypted CSV").assertDoesNotExist()
    }

    @Test
    fun biometricsUnlockWhenAvailable() {
        val biometrics = rule.activity.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        // Biometrics are reported as available before the PIN is set, so the lock screen can offer
        // them on resume.
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(true)
        enterPins("1357", "1357")
        await("Home")
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        await("Enter your PIN")
        // The biometric prompt appears only after the lock screen has shown, so the test polls
        // until a current prompt exists.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowBiometricPrompt.getCurrentPrompt() != null
        }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        await("Home")
    }
}
