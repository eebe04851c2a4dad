/*
 * Exercises the entry editor through EntryViewModel, which takes its mode from SavedStateHandle
 * arguments: none for a new entry, entryId for editing, and notification arguments for a reminder.
 * It loads scales and tags from the mood database and writes through EntryRepository. The tests
 * drive the screen with Compose semantics actions and read saved rows back from the entry DAO.
 * onBack is counted or flagged, since the screen closing marks a finished save.
 */
package app.entry

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.store.EntryRepository
import app.data.store.PromptWindowRepository
import app.data.store.ScaleRepository
import app.data.store.TagRepository
import app.database.MoodDatabaseProvider
import app.database.dao.DaoCallable
import app.database.dao.ScaleDao_Impl
import app.datepicker.EntryScreen
import app.model.Scale
import app.model.Slot
import app.model.Tag
import com.torrolin.elratro.data.db.ScheduleDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EntryScreenTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    @get:Rule
    val compose = createComposeRule()

    private val holder = MoodDatabaseProvider(context).apply { open(ByteArray(32)) }

    /**
     * The vararg pairs become the handle's initial arguments, and each call builds its own
     * schedule database.
     */
    private fun viewModel(vararg args: Pair<String, Any>): EntryViewModel {
        val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
        return EntryViewModel(SavedStateHandle(mapOf(*args)), ScaleRepository(holder), EntryRepository(holder),
            PromptWindowRepository(schedule.promptDao()), TagRepository(holder))
    }

    /** Runs the main looper and the compose clock until the condition holds (Room answers on other threads). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in 5 s" }
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    /**
     * The substring match finds the slider whose content description contains the scale name.
     * SetProgress hands over the raw value with no drag, so any snapping is done by the app.
     */
    private fun setSlider(name: String, value: Float) {
        compose.onNodeWithContentDescription(name, substring = true)
            .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
    }

    @Test
    fun newEntryIsSavedThenReopenedAndEdited() {
        // insertTags returns ids in list order: Home, Work, Gym.
        val tagIds = runBlocking {
            val scaleDao = holder.scaleDao() as ScaleDao_Impl
            CoroutinesRoom.execute(scaleDao.__db, true, DaoCallable(scaleDao, 2, listOf(
                Scale(name = "Happiness", minValue = 1, maxValue = 10, colorArgb = 0, sortOrder = 0),
                Scale(name = "Anxiety", minValue = 1, maxValue = 10, colorArgb = 0, sortOrder = 1),
                Scale(name = "Energy", minValue = 0, maxValue = 4, step = 0.5f, colorArgb = 0, sortOrder = 2),
            )))
            holder.tagDao().insertTags(listOf(Tag(0, "Home", "places", 0), Tag(0, "Work", "places", 1), Tag(0, "Gym", "places", 2)))
        }
        var closed = 0
        // Holding the view model in state lets the test assign a new one and have the same
        // EntryScreen composition recompose with it.
        val vm = mutableStateOf(viewModel())
        compose.setContent { EntryScreen(onBack = { closed++ }, vm = vm.value) }
        waitFor { vm.value.uiState.value.scales.size == 3 && vm.value.uiState.value.tags.size == 3 }

        // Raw slider values are snapped to each scale's step.
        setSlider("Happiness", 7.3f)
        setSlider("Anxiety", 2.6f)
        setSlider("Energy", 1.4f)
        // Scrolling first brings a chip into view if it is off-screen, so the click can reach it.
        compose.onNodeWithText("Home").performScrollTo().performClick()
        compose.onNodeWithText("Work").performScrollTo().performClick()
        // The note field is the only node with a set-text action.
        compose.onNode(hasSetTextAction()).performTextInput("calm day")
        compose.onNodeWithText("Save").performClick()
        // closed reaching 1 means the save finished and the screen called onBack.
        waitFor { closed == 1 }

        val saved = runBlocking { holder.entryDao().observeEntries().first() }.single()
        assertEquals("calm day", saved.entry.note)
        // 7.3 snaps to 7, 2.6 to 3, and 1.4 to the nearest 0.5 step, 1.5. A set is compared
        // because value order is not checked.
        assertEquals(setOf(7f, 3f, 1.5f), saved.values.map { it.value }.toSet())
        // Home and Work were the two tapped chips, the first two inserted ids.
        assertEquals(tagIds.take(2).toSet(), saved.tags.map { it.tagId }.toSet())

        // Passing entryId makes the new view model load that entry for editing.
        vm.value = viewModel("entryId" to saved.entry.entryId)
        // The test waits for both the entry and the scales, since the labels below need both.
        waitFor { vm.value.uiState.value.editLoaded && vm.value.uiState.value.scales.size == 3 }
        compose.onNodeWithText("Edit entry").assertExists()
        compose.onNodeWithText("Happiness: 7").assertExists()
        compose.onNodeWithText("Energy: 1.5").assertExists()
        // The saved Work tag comes back selected.
        compose.onNodeWithText("Work").assertIsSelected()
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("better later")
        compose.onNodeWithText("Save").performClick()
        waitFor { closed == 2 }

        val edited = runBlocking { holder.entryDao().observeEntries().first() }.single()
        // Only the note differs: the id, time, slot and window are unchanged.
        assertEquals(saved.entry.copy(note = "better later"), edited.entry)
        // The values were not touched in the edit, so they are saved back unchanged.
        assertEquals(saved.values.toSet(), edited.values.toSet())
    }

    @Test
    fun saveIsDisabledWithoutScales() {
        val vm = viewModel()
        compose.setContent { EntryScreen(onBack = {}, vm = vm) }
        compose.waitForIdle()
        // No scales were seeded in this test, so the empty message shows and Save is disabled.
        compose.onNodeWithText("No scales yet.").assertExists()
        compose.onNodeWithText("Save").assertIsNotEnabled()
    }

    @Test
    fun failedSaveShowsTheErrorAndStaysOpen() {
        runBlocking {
            val scaleDao = holder.scaleDao() as ScaleDao_Impl
            CoroutinesRoom.execute(scaleDao.__db, true, DaoCallable(scaleDao, 2, listOf(Scale(name = "Happiness", minValue = 1, maxValue = 10, colorArgb = 0))))
        }
        var closed = false
        val vm = viewModel()
        compose.setContent { EntryScreen(onBack = { closed = true }, vm = vm) }
        waitFor { vm.uiState.value.scales.isNotEmpty() }
        // A value for a scale that does not exist breaks the entry_value foreign key.
        vm.mutableState.update { it.copy(values = it.values + (99L to 1f)) }
        // Scale 99 was never inserted, so writing its value fails.
        compose.onNodeWithText("Save").performClick()
        waitFor { vm.uiState.value.error != null }
        compose.onNodeWithText("Could not save the entry: ", substring = true).assertExists()
        // The screen stays open and no save is left pending after the failure.
        assertFalse(closed || vm.uiState.value.saving)
        // The entry row is not kept either, so a failed value write leaves nothing behind.
        assertEquals(emptyList<Any>(), runBlocking { holder.entryDao().observeEntries().first() })
    }

    @Test
    fun reminderArgumentsGiveSlotAndWindow() {
        // The state is read at once with no waiting, so slot and window come straight from the
        // arguments. The string "MORNING" maps to Slot.MORNING.
        val state = viewModel("fromNotification" to true, "slot" to "MORNING", "windowId" to 2L).uiState.value
        assertEquals(Slot.MORNING, state.slot)
        assertEquals(2L, state.promptWindowId)
        // An entry opened from a reminder hides the date-and-time control.
        assertFalse(state.showDateTimeControl)
    }
}
