/*
 * Drives the history screen under Robolectric against a mood database seeded with one scale and
 * three entries over two days, and checks day grouping, search, delete confirmation and the edit
 * and add-past callbacks. A real CalendarViewModel sits over the repositories, so each UI action
 * goes through the view model into Room and back. Room answers on other threads, so waitFor polls
 * the view model state while letting Compose settle. Every test starts with show, which sets the
 * content and blocks until all three entries and the scale are loaded.
 */
package app.calendar

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
import app.model.HistoryEntry
import app.model.Scale
import app.model.Slot
import app.model.ValueRecord
import com.torrolin.elratro.data.db.ScheduleDatabase
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall 1400dp window leaves room for both day groups, so the position check can find every
 * header and entry on screen at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class HistoryScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    @get:Rule
    val compose = createComposeRule()

    /**
     * The key is applied before any DAO is used. JUnit builds a new instance for each test, so
     * each test opens its own provider.
     */
    private val holder = MoodDatabaseProvider(context).apply { open(ByteArray(32)) }
    /**
     * The same zone builds the entry instants and turns the add-past millis back into a date, so
     * the checks hold on any machine zone.
     */
    private val zone = ZoneId.systemDefault()
    private val day1 = LocalDate.of(2026, 3, 1)
    private val day2 = LocalDate.of(2026, 3, 2)

    /** Three entries: one on 1 March ("morning walk"), two on 2 March ("tired", "good lunch"). */
    private val ids = runBlocking {
        // The cast reaches __db so CoroutinesRoom.execute can run the scale insert with its
        // inTransaction flag set to true.
        val scaleDao = holder.scaleDao() as ScaleDao_Impl
        CoroutinesRoom.execute(scaleDao.__db, true, DaoCallable(scaleDao, 2, listOf(Scale(name = "Happiness", minValue = 1, maxValue = 10, colorArgb = 0))))
        // Each entry gets one value of 5 on scale id 1, which is why "Happiness 5" shows three
        // times. The lambda receives the new entry id, and ids keeps insertion order: ids[0] is
        // "morning walk" and ids[1] is "tired".
        listOf(day1.atTime(9, 0) to "morning walk", day2.atTime(8, 0) to "tired", day2.atTime(13, 0) to "good lunch").map { (at, note) ->
            holder.entryDao().insertEntry(HistoryEntry(0, at.atZone(zone).toInstant(), Slot.MANUAL, null, note), { listOf(ValueRecord(it, 1, 5f)) }, emptySet())
        }
    }

    /**
     * The view model is built after seeding, and prompt windows come from a separate schedule
     * database.
     */
    private val vm = CalendarViewModel(EntryRepository(holder), ScaleRepository(holder),
        PromptWindowRepository(Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build().promptDao()),
        TagRepository(holder))

    /**
     * Gives up after 5 s: check throws IllegalStateException with the message once the deadline
     * has passed.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in 5 s" }
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    private fun show(onEdit: (Long) -> Unit = {}, onAddPast: (Long) -> Unit = {}) {
        compose.setContent { HistoryScreen(onEdit = onEdit, onAddPast = onAddPast, onBack = {}, vm = vm) }
        waitFor { vm.uiState.value.entries.size == 3 && vm.uiState.value.scales.isNotEmpty() }
    }

    /**
     * The full weekday, day, month and four-digit year in the default locale must match the
     * screen's headers, or the lookups fail.
     */
    private fun header(day: LocalDate) = day.format(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy"))

    /**
     * fetchSemanticsNode fails unless exactly one node has the text, so every text passed here
     * must be unique on screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun entriesAreGroupedByDayNewestFirst() {
        show()
        // Only the two day headers contain the month-and-year text, so the count of 2 means
        // exactly two day groups.
        compose.onAllNodesWithText("March 2026", substring = true).assertCountEquals(2)
        // 2 March and its entries (newest first) come before 1 March.
        val order = listOf(header(day2), "good lunch", "tired", header(day1), "morning walk").map(::top)
        // The list equals its sorted copy only if each top edge is at or below the previous one,
        // so the screen shows them in this order from top to bottom.
        assertEquals(order.sorted(), order)
        compose.onAllNodesWithText("Happiness 5").assertCountEquals(3)
    }

    @Test
    fun searchShowsOnlyMatchingNotesAndClearShowsAll() {
        show()
        // The upper-case query still finds "good lunch", so search ignores case.
        compose.onNodeWithText("Search notes...").performTextInput("LUNCH")
        compose.waitForIdle()
        compose.onNodeWithText("good lunch").assertExists()
        compose.onNodeWithText("tired").assertDoesNotExist()
        // Day one's header goes away because none of its entries match.
        compose.onNodeWithText(header(day1)).assertDoesNotExist()
        compose.onNodeWithContentDescription("Clear search").performClick()
        compose.waitForIdle()
        listOf("good lunch", "tired", "morning walk").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun deleteRemovesTheEntryOnlyAfterConfirm() {
        show()
        compose.onNodeWithText("tired").performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Delete entry?").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Delete entry?").assertDoesNotExist()
        // Cancel left the database untouched: all three rows are still there.
        assertEquals(3, runBlocking { holder.entryDao().observeEntries().first() }.size)

        compose.onNodeWithText("tired").performClick()
        compose.onNodeWithText("Delete").performClick()
        // This click lands on the dialog's confirm button. onNodeWithText needs a single match, so
        // the entry's own Delete action must be gone once the dialog shows.
        compose.onNodeWithText("Delete").performClick()
        waitFor { vm.uiState.value.entries.size == 2 }
        compose.onNodeWithText("tired").assertDoesNotExist()
        // ids[1] is the deleted "tired" entry, and getById now returns null for it.
        assertEquals(null, runBlocking { holder.entryDao().getById(ids[1]) })
    }

    @Test
    fun editAndAddPastEntryCallBack() {
        val edited = mutableListOf<Long>()
        val added = mutableListOf<Long>()
        show(onEdit = { edited += it }, onAddPast = { added += it })
        compose.onNodeWithText("morning walk").performClick()
        compose.onNodeWithText("Edit").performClick()
        compose.waitForIdle()
        assertEquals(listOf(ids[0]), edited)

        // The picker opens on today; OK hands back today at the current time of day.
        compose.onNodeWithContentDescription("Add past entry").performClick()
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        // single() requires exactly one onAddPast call, and its millis, read back in the test
        // zone, give today's date.
        assertEquals(LocalDate.now(), Instant.ofEpochMilli(added.single()).atZone(zone).toLocalDate())
        // The picker has closed: no OK button is left.
        assertTrue(compose.onAllNodesWithText("OK").fetchSemanticsNodes().isEmpty())
    }
}
