/*
 * Round-trips seed data and one entry through the repositories, using a keyed mood database and a
 * separate schedule database. Scales go in through CoroutinesRoom.execute with a DaoCallable on
 * the DAO's __db, and prompt windows through the prompt DAO. ScaleListObserver and
 * EntriesBetweenObserver are each run inside a flow builder, and only their first emission is
 * read. The entry is inserted, then overwritten with saveEntry, and the range observer confirms
 * that the note, values and tags were replaced, and that a window after the entry is empty.
 */
package app.data.store

import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.DefaultSeeds
import app.database.MoodDatabaseProvider
import app.database.dao.DaoCallable
import app.database.dao.EntryWithValues
import app.database.dao.ScaleDao_Impl
import app.model.HistoryEntry
import app.model.Slot
import app.model.Tag
import app.model.ValueRecord
import com.torrolin.elratro.data.db.ScheduleDatabase
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun seedsAndEntryRoundTripThroughTheRepositories() = runBlocking {
        val holder = MoodDatabaseProvider(context).apply { open(ByteArray(32) { it.toByte() }) }
        val scaleDao = holder.scaleDao() as ScaleDao_Impl
        CoroutinesRoom.execute(scaleDao.__db, true, DaoCallable(scaleDao, 2, DefaultSeeds.defaultScales))
        val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
        schedule.promptDao().insertWindows(DefaultSeeds.defaultPromptWindows)
        assertEquals(listOf("Morning", "Evening"), schedule.promptDao().observePromptWindows().first().map { it.label })

        // The observer emits into the flow builder's collector, and first() cancels it after the
        // first list. It is typed Any?, hence the casts.
        val active = flow { ScaleListObserver(ScaleRepository(holder)).collect(this) }.first() as List<*>
        assertEquals(listOf("Happiness", "Anxiety", "Stress", "Boredom", "Pain"), active.map { (it as app.model.Scale).name })
        // With the five default scales present, the next sort order is 5.
        assertEquals(5, ScaleRepository(holder).nextScaleSortOrder())

        val tagIds = holder.tagDao().insertTags(listOf(Tag(0, "Home", "places", 0)))
        val repo = EntryRepository(holder)
        val at = Instant.parse("2026-03-01T09:00:00Z")
        val id = holder.entryDao().insertEntry(HistoryEntry(0, at, Slot.MORNING, 1, "first"),
            { listOf(ValueRecord(it, 1, 7f), ValueRecord(it, 2, 3f)) }, tagIds.toSet())
        // Saving under the existing id replaces the note, changes the values from 7 and 3 to 8 and
        // 2, and keeps the tag set.
        repo.saveEntry(id, at, Slot.MORNING, 1, "edited", mapOf(1L to 8f, 2L to 2f), tagIds.toSet())

        val inRange: Flow<Any?> = flow { EntriesBetweenObserver(repo, at, at.plusSeconds(60)).collect(this) }
        // single() means the range starting exactly at the entry's instant holds only that entry.
        val saved = (inRange.first() as List<*>).single() as EntryWithValues
        assertEquals(HistoryEntry(id, at, Slot.MORNING, 1, "edited"), saved.entry)
        assertEquals(setOf(1L to 8f, 2L to 2f), saved.values.map { it.scaleId to it.value }.toSet())
        assertEquals(tagIds, saved.tags.map { it.tagId })
        // This window starts a minute after the entry, so it must come back empty.
        val outside = flow { EntriesBetweenObserver(repo, at.plusSeconds(60), at.plusSeconds(120)).collect(this) }
        assertTrue((outside.first() as List<*>).isEmpty())
    }
}
