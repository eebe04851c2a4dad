/*
 * Exercises the scale list and scale editor screens against a MoodDatabaseProvider opened with a
 * fixed 32-byte key and seeded with the five default scales before each test. Tests render
 * ScaleListScreen or ScaleEditScreen and drive them through text, content descriptions and touch
 * input. They then read back through ScaleRepository or the DAOs to check what was stored.
 * scales() takes the repository's current list, editor() opens the editor for a scale id, and fill
 * and save enter and submit the form. Database work runs off the main thread, so each UI step that
 * depends on stored data waits through await or waitForText.
 */
package app.scale

import testing.awaitMain
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.SavedStateHandle
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import app.colorpicker.HsvColors
import app.colorpicker.ScaleListScreen
import app.colorpicker.hexOf
import app.colorpicker.toRgb
import app.colorpicker.ScaleListViewModel
import app.data.store.ScaleCollector
import app.data.store.ScaleRepository
import app.database.DefaultSeeds
import app.database.MoodDatabaseProvider
import app.database.dao.DaoCallable
import app.database.dao.ScaleDao_Impl
import app.model.HistoryEntry
import app.model.Scale
import app.model.Slot
import app.model.ValueRecord
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ScalesScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    @get:Rule
    val compose = createComposeRule()

    /**
     * The database is opened with a fixed key before the repository is built over it.
     */
    private val holder = MoodDatabaseProvider(context).apply { open(ByteArray(32) { it.toByte() }) }
    private val repo = ScaleRepository(holder).also {
        // The cast reaches the implementation's database so the seed runs inside a write
        // transaction (the true argument) before any test starts.
        val dao = holder.scaleDao() as ScaleDao_Impl
        runBlocking { CoroutinesRoom.execute(dao.__db, true, DaoCallable(dao, 2, DefaultSeeds.defaultScales)) }
    }

    private fun scales(): List<Scale> = runBlocking {
        @Suppress("UNCHECKED_CAST")
        flow { ScaleCollector(repo).collect(this) }.first() as List<Scale>
    }

    /**
     * Delegates to the shared awaitMain helper with this compose rule.
     */
    private fun await(condition: () -> Boolean) = compose.awaitMain(condition)

    /**
     * Waits until at least one node shows the text.
     */
    private fun waitForText(text: String) = await { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun editor(scaleId: Long = 0L, onBack: () -> Unit = {}): ScaleViewModel {
        // The scale id reaches the view model through SavedStateHandle, as navigation would pass
        // it.
        val vm = ScaleViewModel(SavedStateHandle(mapOf("scaleId" to scaleId)), repo)
        compose.setContent { ScaleEditScreen(onBack = onBack, vm = vm) }
        return vm
    }

    private fun fill(name: String, min: String, max: String, step: String, default: String = "") {
        compose.onNodeWithText("Name").performTextReplacement(name)
        compose.onNodeWithText("Min").performTextReplacement(min)
        compose.onNodeWithText("Max").performTextReplacement(max)
        compose.onNodeWithText("Step").performTextReplacement(step)
        // Default value is cleared to empty unless one is given.
        compose.onNodeWithText("Default value").performTextReplacement(default)
    }

    /**
     * Save can sit below the visible area, so it is scrolled into view first.
     */
    private fun save() = compose.onNodeWithText("Save").performScrollTo().performClick()

    @Test
    fun listShowsTheSeededScales() {
        compose.setContent { ScaleListScreen(onBack = {}, onEdit = {}, onAdd = {}, vm = ScaleListViewModel(repo)) }
        waitForText("Happiness")
        listOf("Happiness", "Anxiety", "Stress", "Boredom", "Pain").forEach { compose.onNodeWithText(it).assertExists() }
        // Each of the five seeded scales shows this same summary line.
        compose.onAllNodesWithText("1–10 · Step 1 · Built-in").assertCountEquals(5)
    }

    // On wider screens a text field inside a dialog (here the picker's hex field; a bare
    // OutlinedTextField in an AlertDialog does the same) never lets Compose go idle under Robolectric.
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun newScaleWithAPickedColourIsSavedAndListed() {
        // Built outside the composition so the test can read its starting colour.
        val vm = ScaleViewModel(SavedStateHandle(), repo)
        // One list across the edit, as the nav host keeps it: it must hear of the insert.
        val list = ScaleListViewModel(repo)
        var editing by mutableStateOf(false)
        compose.setContent {
            if (editing) ScaleEditScreen(onBack = { editing = false }, vm = vm)
            else ScaleListScreen(onBack = {}, onEdit = {}, onAdd = { editing = true }, vm = list)
        }
        waitForText("Happiness")
        compose.onNodeWithContentDescription("Add scale").performClick()
        compose.onNodeWithContentDescription("Custom colour").performScrollTo().performClick()
        // The starting colour is read as HSV so the expected result can be derived by changing
        // only the hue.
        val start = HsvColors.fromArgb(vm.state.value.color)
        // SetProgress puts the hue slider at 120 directly instead of dragging it.
        compose.onNodeWithContentDescription("Hue").performSemanticsAction(SemanticsActions.SetProgress) { it(120f) }
        compose.onNodeWithText("OK").performClick()
        val picked = toRgb(start.copy(hue = 120f))
        // The editor must show the hex of the picked colour, the same RGB later expected in the
        // database.
        compose.onNodeWithText("#" + hexOf(picked)).assertExists()
        // 0 to 20 in steps of 2 is ten whole steps, and 10 lies on one of them, so the form should
        // pass validation.
        fill("Energy", "0", "20", "2", "10")
        save()
        // Saving calls onBack, which switches the content back to the list.
        await { !editing }
        // The list reads the new scale from the database a moment after it shows.
        await { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("Energy")) }.isSuccess }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Energy"))
        // Summary line for min 0, max 20, step 2 and default 10.
        compose.onNodeWithText("0–20 · Step 2 · Default 10").assertExists()
        val energy = scales().single { it.name == "Energy" }
        // The expected sortOrder of 5 places Energy after the five seeded scales.
        assertEquals(Scale(energy.scaleId, "Energy", 0, 20, 2f, picked, sortOrder = 5, defaultValue = 10f), energy)
    }

    @Test
    fun equalMinAndMaxAreRefused() {
        editor()
        // Min equals max, so the range is zero.
        fill("Focus", "5", "5", "1")
        save()
        compose.onNodeWithText("Min must be less than max").assertExists()
        assertTrue(scales().none { it.name == "Focus" })
    }

    @Test
    fun aRangeThatIsNoWholeNumberOfStepsIsRefused() {
        editor()
        fill("Focus", "0", "10", "3")
        save()
        // 10 divided by 3 leaves 1, so 10 is no whole number of steps.
        compose.onNodeWithText("Range (10) must be a multiple of step (3)").assertExists()
        assertTrue(scales().none { it.name == "Focus" })
    }

    @Test
    fun archivingMovesAScaleToTheArchivedList() {
        val vm = ScaleListViewModel(repo)
        compose.setContent { ScaleListScreen(onBack = {}, onEdit = {}, onAdd = {}, vm = vm) }
        waitForText("Happiness")
        // The first Archive button belongs to Happiness, the first row.
        compose.onAllNodesWithText("Archive")[0].performClick()
        // Unarchive only appears once a scale sits in the archived section.
        waitForText("Unarchive")
        compose.onNodeWithText("Archived").assertExists()
        assertEquals(listOf("Happiness"), vm.uiState.value.archived.map { it.name })
        assertEquals(listOf("Anxiety", "Stress", "Boredom", "Pain"), vm.uiState.value.active.map { it.name })
    }

    @Test
    fun draggingAScaleBelowTheNextOneStoresTheOrder() {
        compose.setContent { ScaleListScreen(onBack = {}, onEdit = {}, onAdd = {}, vm = ScaleListViewModel(repo)) }
        waitForText("Happiness")
        // Row pitch: the distance between the tops of the first two rows.
        val rowHeight = compose.onNodeWithText("Anxiety").fetchSemanticsNode().boundsInRoot.top -
            compose.onNodeWithText("Happiness").fetchSemanticsNode().boundsInRoot.top
        // Presses the first row's drag handle and moves it 10 times by 12 percent of a row, 1.2
        // rows in all over 500 ms of event time, so Happiness passes below Anxiety.
        compose.onAllNodesWithContentDescription("Reorder")[0].performTouchInput {
            down(center)
            repeat(10) { moveBy(Offset(0f, rowHeight * 0.12f)); advanceEventTime(50) }
            up()
        }
        // The new order reaches the database only after the drop, so the test polls for it.
        await { scales().first().name == "Anxiety" }
        assertEquals(listOf("Anxiety", "Happiness", "Stress", "Boredom", "Pain"), scales().map { it.name })
    }

    @Test
    fun deletingAScaleInUseShowsItsUsageCountFirst() {
        // Adds a custom scale straight through the DAO; insertScales returns one id per scale, so
        // single() yields Energy's id.
        val id = runBlocking { holder.scaleDao().insertScales(listOf(Scale(name = "Energy", minValue = 0, maxValue = 20, colorArgb = 0, sortOrder = 5))).single() }
        runBlocking {
            // One entry holding a value for scale id 1 and one for Energy, so exactly one entry
            // uses Energy: the count the dialog must state.
            holder.entryDao().insertEntry(HistoryEntry(0, Instant.parse("2026-03-01T09:00:00Z"), Slot.MORNING, null, null),
                { listOf(ValueRecord(it, 1, 7f), ValueRecord(it, id, 12f)) }, emptySet())
        }
        var left = false
        editor(id, onBack = { left = true })
        waitForText("Energy")
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        waitForText("Delete Energy? 1 entry uses it; its value goes too.")
        // The first Delete only opens the confirmation dialog; nothing is removed yet.
        assertTrue(scales().any { it.name == "Energy" })
        // Two nodes read Delete, the screen's button and the dialog's, so the match is narrowed to
        // the one inside the dialog.
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        await { left }
        assertTrue(scales().none { it.name == "Energy" })
    }

    @Test
    fun invertingAScaleInUseCanRemapItsValues() {
        val id = runBlocking { holder.scaleDao().insertScales(listOf(Scale(name = "Energy", minValue = 0, maxValue = 20, colorArgb = 0, sortOrder = 5))).single() }
        runBlocking {
            holder.entryDao().insertEntry(HistoryEntry(0, Instant.parse("2026-03-01T09:00:00Z"), Slot.MORNING, null, null),
                { listOf(ValueRecord(it, id, 12f)) }, emptySet())
        }
        var left = false
        editor(id, onBack = { left = true })
        waitForText("Energy")
        // onNode fails unless exactly one toggleable node exists; flipping it is what makes the
        // saved scale inverted.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        save()
        // Saving the inverted scale while an entry uses it brings up a choice that offers Remap.
        waitForText("Remap")
        compose.onNodeWithText("Remap").performClick()
        await { left }
        assertTrue(scales().single { it.name == "Energy" }.inverted)
        val values = runBlocking { holder.entryDao().observeEntries().first() }.single().values
        // Remapping 12 on a 0 to 20 scale gives 8, which is 0 + 20 − 12.
        assertEquals(listOf(8f), values.map { it.value })
    }
}
