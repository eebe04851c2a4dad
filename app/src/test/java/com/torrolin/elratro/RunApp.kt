/*
 * The run command's launcher (README): starts the app under Robolectric the way Android does (the
 * app's own Application, manifest and resources, MainActivity launched through ActivityScenario), prints the
 * shown screen as its unmerged semantics tree and writes a screenshot to target/screen.png.
 * Run: mvn -B -q test -Dtest=RunApp
 */
package com.torrolin.elratro

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import keystore.FakeAndroidKeyStore
import mediastore.DocumentsMediaProvider
import org.robolectric.Robolectric
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    init {
        // The host's part: the device's Android Keystore, here its in-memory stand-in,
        FakeAndroidKeyStore.install()
        // and its MediaStore (Documents), here a stand-in provider.
        Robolectric.setupContentProvider(DocumentsMediaProvider::class.java, "media")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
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
