package app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.nav.ComposeLabelPair
import lock.AppRoot
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.AppTheme

@RunWith(RobolectricTestRunner::class)
class NavHostTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun startsOnHomeOpensAboutAndBackReturnsHome() {
        rule.setContent { AppTheme(false, false) { AppRoot(null, null) {} } }
        rule.onNodeWithText("Home").assertExists()
        rule.onNodeWithText("About").performClick()
        rule.onNodeWithText("ElRatro").assertExists()
        rule.onNodeWithText("Version 1.0").assertExists()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Home").assertExists()
        rule.onNodeWithText("ElRatro").assertDoesNotExist()
    }

    @Test
    fun pendingNotificationTapOpensEntryAndIsCleared() {
        var cleared = 0
        rule.setContent { AppTheme(false, false) { AppRoot(null, ComposeLabelPair("EVENING", 2L)) { cleared++ } } }
        rule.onNodeWithText("Entry").assertExists()
        assertEquals(1, cleared)
    }
}
