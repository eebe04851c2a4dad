/*
 * Drives the tag and category screens against a real MoodDatabaseProvider and TagRepository, then
 * checks what was stored by reading the DAOs directly. Helpers seed categories and tags through
 * the repository and block with runBlocking, and setContent shows either TagListScreen or the
 * editor inside ScaffoldWithBack. Reads from the database come back through the main looper, so
 * every wait goes through awaitMain, which idles that looper and steps frames. Each test sets
 * content once, except the first, which swaps between the list and the editor through a state
 * variable.
 */
package app.tag

import testing.awaitMain
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.data.store.TagRepository
import app.database.MoodDatabaseProvider
import app.model.HistoryEntry
import app.model.Slot
import app.model.Tag
import app.tagedit.TagEditViewModel
import app.ui.ScaffoldWithBack
import java.time.Instant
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

// A text field inside a dialog only lets Compose go idle under Robolectric on a small screen.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h470dp")
class TagsScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    @get:Rule
    val compose = createComposeRule()

    /**
     * The provider is opened with a 32-byte key when the test instance is built. The repository
     * and the direct DAO reads in the helpers all share this one database.
     */
    private val holder = MoodDatabaseProvider(context).apply { open(ByteArray(32) { it.toByte() }) }
    private val repo = TagRepository(holder)

    /**
     * first() takes the flow's current emission, so tags() is a one-time snapshot read on the test
     * thread, not a live view.
     */
    private fun tags(): List<Tag> = runBlocking { holder.tagDao().observeTags().first() }

    private fun category(name: String): String = runBlocking { repo.addCategory(name) }

    /**
     * Id 0 is passed for a new tag, and the returned Long is the stored tag id that the tests use
     * later.
     */
    private fun tag(name: String, category: String, sortOrder: Int = 0): Long =
        runBlocking { repo.save(Tag(0, name, category, sortOrder)) }

    private fun await(condition: () -> Boolean) = compose.awaitMain(condition)

    private fun waitForText(text: String) = await { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The callbacks do nothing, so tests that use list() stay on the list screen whatever is
     * clicked.
     */
    private fun list() = compose.setContent { TagListScreen(onBack = {}, onEditTag = { _, _ -> }, onAddTag = {}, vm = TagViewModel(repo)) }

    /**
     * args stands in for the navigation arguments: "category" opens a new tag in that category,
     * and "tagId" opens an existing tag.
     */
    private fun editor(args: Map<String, Any?>, onBack: () -> Unit = {}) =
        compose.setContent { ScaffoldWithBack(onBack = onBack, vm = TagEditViewModel(SavedStateHandle(args), repo)) }

    /**
     * Opens the first "Category actions" menu and picks an item by its text, so it acts on the
     * only or first category.
     */
    private fun categoryAction(action: String) {
        compose.onNodeWithContentDescription("Category actions").performClick()
        compose.onNodeWithText(action).performClick()
    }

    @Test
    fun aNewCategoryAndATagInItAreSavedAndListedUnderIt() {
        // Because addingTo is Compose state, assigning it recomposes the content below: null shows
        // the list, and a category id shows the editor for a new tag in it.
        var addingTo by mutableStateOf<String?>(null)
        compose.setContent {
            val category = addingTo
            if (category == null) TagListScreen(onBack = {}, onEditTag = { _, _ -> }, onAddTag = { addingTo = it }, vm = TagViewModel(repo))
            else ScaffoldWithBack(onBack = { addingTo = null }, vm = TagEditViewModel(SavedStateHandle(mapOf("category" to category)), repo))
        }
        compose.onNodeWithContentDescription("Add category").performClick()
        compose.onNodeWithText("Name").performTextReplacement("Places")
        compose.onNodeWithText("Save").performClick()
        waitForText("Places")
        compose.onNodeWithContentDescription("Add tag").performClick()
        compose.onNodeWithText("Name").performTextReplacement("Home")
        compose.onNodeWithText("Save").performClick()
        waitForText("Home")
        val places = runBlocking { holder.categoryDao().getAll() }.single()
        assertEquals("Places", places.label)
        // The tag id is read back from the stored row because it is generated on insert. The
        // category field is compared with the category's id, not its label.
        assertEquals(listOf(Tag(tags().single().tagId, "Home", places.id, 0)), tags())
    }

    @Test
    fun anEmptyTagNameIsRefused() {
        editor(mapOf("category" to category("Places")))
        // A name of only spaces is refused like an empty one, and no tag row is written.
        compose.onNodeWithText("Name").performTextReplacement("   ")
        compose.onNodeWithText("Save").performClick()
        waitForText("Name required")
        assertTrue(tags().isEmpty())
    }

    @Test
    fun aDuplicateNameInOneCategoryIsRefused() {
        val places = category("Places")
        tag("Home", places)
        editor(mapOf("category" to places))
        compose.onNodeWithText("Name").performTextReplacement("Home")
        compose.onNodeWithText("Save").performClick()
        // The message quotes the name and gives the category's label.
        waitForText("A tag named \"Home\" already exists in Places")
        assertEquals(1, tags().size)
    }

    @Test
    fun renamingACategoryIsStored() {
        category("Places")
        list()
        waitForText("Places")
        categoryAction("Rename")
        compose.onNodeWithText("Name").performTextReplacement("Travel")
        compose.onNodeWithText("Save").performClick()
        waitForText("Travel")
        assertEquals(listOf("Travel"), runBlocking { holder.categoryDao().getAll() }.map { it.label })
    }

    @Test
    fun draggingATagBelowTheNextOneStoresTheOrder() {
        val places = category("Places")
        tag("Home", places, 0)
        tag("Work", places, 1)
        list()
        waitForText("Work")
        // Both rows must be laid out before the difference of their tops is taken as the height of
        // one row.
        val rowHeight = compose.onNodeWithText("Work").fetchSemanticsNode().boundsInRoot.top -
            compose.onNodeWithText("Home").fetchSemanticsNode().boundsInRoot.top
        compose.onNodeWithText("Home").performTouchInput {
            down(center)
            // Ten steps of 0.12 row heights move the finger 1.2 rows in all, past the centre of
            // Work. The 50 ms between events makes the drag read as a gradual move rather than a
            // jump.
            repeat(10) { moveBy(Offset(0f, rowHeight * 0.12f)); advanceEventTime(50) }
            up()
        }
        // The expected order swaps the seeded sortOrders 0 and 1: Work becomes 0 and Home becomes
        // 1.
        await { tags().first().name == "Work" }
        assertEquals(listOf("Work" to 0, "Home" to 1), tags().map { it.name to it.sortOrder })
    }

    @Test
    fun deletingATagShowsItsEntryCountFirst() {
        val id = tag("Home", category("Places"))
        // The set passed in carries the tag id, which links the new entry to Home, so the delete
        // dialog later counts one entry.
        runBlocking {
            holder.entryDao().insertEntry(HistoryEntry(0, Instant.parse("2026-03-01T09:00:00Z"), Slot.MORNING, null, null),
                { emptyList() }, setOf(id))
        }
        var left = false
        editor(mapOf("tagId" to id), onBack = { left = true })
        waitForText("Home")
        compose.onNodeWithText("Delete").performClick()
        waitForText("Delete Home? 1 entry uses it.")
        // "Delete" shows both on the editor's button and on the dialog's confirm button.
        // hasAnyAncestor(isDialog()) picks the dialog's button.
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        await { left }
        assertTrue(tags().isEmpty())
    }

    @Test
    fun clearingACategoryEmptiesIt() {
        val places = category("Places")
        tag("Home", places, 0)
        tag("Work", places, 1)
        list()
        waitForText("Work")
        categoryAction("Clear")
        // The confirmation counts the category's tags, plural for 2 here and singular for 1 when a
        // category is deleted.
        waitForText("It has 2 tags.")
        compose.onNode(hasText("Clear") and hasAnyAncestor(isDialog())).performClick()
        waitForText("No tags yet.")
        assertTrue(tags().isEmpty())
        // Clearing removes the tags but keeps the category itself.
        assertEquals(listOf("Places"), runBlocking { holder.categoryDao().getAll() }.map { it.label })
    }

    @Test
    fun movingACategoryUpStoresTheOrder() {
        category("Places")
        category("Work")
        list()
        waitForText("Work")
        // Index 1 is Work's menu, the second category created. After "Move up", Work is expected
        // to come first with sortOrder 0.
        compose.onAllNodesWithContentDescription("Category actions")[1].performClick()
        compose.onNodeWithText("Move up").performClick()
        await { runBlocking { holder.categoryDao().getAll() }.first().label == "Work" }
        assertEquals(listOf("Work" to 0, "Places" to 1), runBlocking { holder.categoryDao().getAll() }.map { it.label to it.sortOrder })
    }

    @Test
    fun deletingACategoryTakesItsTags() {
        tag("Home", category("Places"))
        list()
        waitForText("Home")
        categoryAction("Delete")
        waitForText("It has 1 tag.")
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        await { runBlocking { holder.categoryDao().getAll() }.isEmpty() }
        assertTrue(tags().isEmpty())
    }
}
