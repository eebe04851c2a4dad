/*
 * The run command's launcher (README): starts the app under Robolectric the way Android does (the
 * app's manifest and resources, the target activity launched through ActivityScenario), prints the
 * shown screen as its unmerged semantics tree and writes a screenshot to target/screen.png.
 * Run: mvn -B -q test -Dtest=RunApp
 */
package com.torrolin.elratro

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import lock.AppRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.AppTheme

/** The activity the launcher starts. Switch to MainActivity::class.java once it builds. */
val LAUNCH_ACTIVITY: Class<out ComponentActivity> = ComponentActivity::class.java

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @get:Rule
    val rule = createAndroidComposeRule(LAUNCH_ACTIVITY)

    @Test
    fun run() {
        // The bare ComponentActivity has no content of its own: show the app's root as MainActivity would.
        if (LAUNCH_ACTIVITY == ComponentActivity::class.java) {
            rule.setContent { AppTheme(false, false) { AppRoot(null, null) {} } }
        }
        rule.waitForIdle()
        println(rule.onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE))
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
