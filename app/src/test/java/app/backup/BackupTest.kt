/*
 * Robolectric tests that drive BackupViewModel end to end: an encrypted full backup and restore, a
 * settings-only export and import (including a refused one), a CSV export behind a preference, and
 * the password dialog on BackupScreen. Each test seeds a real journal database, a schedule
 * database and plain preferences. It then calls a request method followed by submitPin with a
 * password, waits until busy is false, and checks the resolved message, the file in the MediaStore
 * test provider and the resulting database contents. Fields are initialised in declaration order,
 * so the provider is registered before any collaborator is built.
 */
package app.backup

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseMigrator
import app.database.DefaultSeeds
import app.database.MoodDatabaseProvider
import app.database.entity.TagCategoryRecord
import app.model.HistoryEntry
import app.model.Scale
import app.model.Slot
import app.model.Tag
import app.model.ValueRecord
import app.security.LockRepository
import app.security.PinLockManager
import app.security.SecurityHelper
import app.strings.TextSource
import backup.BackupFileReader
import backup.ConfigImporter
import backup.ConfigSerializer
import backup.ContentSource
import backup.MediaStoreWriter
import backup.MoodConfigImporter
import com.torrolin.elratro.data.db.ScheduleDatabase
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mediastore.DocumentsMediaProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scheduling.PromptScheduler

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    /**
     * Robolectric's application context; every database, preference store and content resolver
     * below comes from it.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    @get:Rule
    val compose = createComposeRule()

    init {
        // The device's MediaStore, which the host lacks (stubs/mediastore).
        Robolectric.setupContentProvider(DocumentsMediaProvider::class.java, "media")
    }

    /**
     * The journal is opened with a fixed 32-byte key as soon as the field is built, so the
     * serializer, importers and lock manager below all receive an open database.
     */
    private val holder = MoodDatabaseProvider(context).apply { open(ByteArray(32) { it.toByte() }) }
    private val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
    /**
     * The same store backs both LockRepository instances, which is why the CSV test's
     * allow_unsafe_exports flag reaches the view model.
     */
    private val prefs = context.getSharedPreferences("backup_test", 0)
    private val serializer = ConfigSerializer(holder, schedule.promptDao())
    private val reader = BackupFileReader(context)
    /**
     * Arguments follow BackupViewModel's constructor: serializer, content source, MediaStore
     * writer, config importer, full importer, PIN lock manager, lock repository.
     */
    private val vm = BackupViewModel(
        serializer,
        ContentSource(holder, schedule.promptDao()),
        MediaStoreWriter(context),
        MoodConfigImporter(reader, schedule, holder, serializer),
        ConfigImporter(reader, serializer, holder, schedule, PromptScheduler(context, schedule.promptDao())),
        PinLockManager(LockRepository(prefs), schedule, holder, DatabaseMigrator(context, schedule, holder), SecurityHelper()),
        LockRepository(prefs),
    )

    /** Seeds the default scales and windows, a custom scale, a tag category and tag, two entries. */
    private fun seed() = io {
        val db = holder.getDatabase()
        db.scaleDao().insertScales(DefaultSeeds.defaultScales)
        // The custom scale ends up last in getAll(), as the CSV header shows with Focus as the
        // final column, so scales.last() below refers to it.
        db.scaleDao().insert(Scale(name = "Focus", minValue = 0, maxValue = 5, step = 0.5f, colorArgb = 0x336699, sortOrder = 9))
        db.categoryDao().insertCategories(listOf(TagCategoryRecord("places", "Places", 0)))
        db.tagDao().insertTags(listOf(Tag(0, "Work", "places", 0, 1)))
        schedule.promptDao().insertWindows(DefaultSeeds.defaultPromptWindows)
        val scales = db.scaleDao().getAll()
        val tagId = db.tagDao().getAll().single().tagId
        // First entry: 7 on the first scale and 2.5 on Focus, tagged Work. The note's
        // "secret-marker" text is what the encrypted test later looks for in the file, to show
        // that the note is not stored in readable form.
        db.entryDao().insertEntry(
            HistoryEntry(0, Instant.parse("2026-12-01T08:30:00Z"), Slot.MORNING, null, "secret-marker note"),
            { id -> listOf(ValueRecord(id, scales.first().scaleId, 7f), ValueRecord(id, scales.last().scaleId, 2.5f)) },
            setOf(tagId),
        )
        // Second entry: no note, no tags, and a single value of 3 on the first scale; this is what
        // produces the mostly empty CSV row.
        db.entryDao().insertEntry(HistoryEntry(0, Instant.parse("2026-12-02T20:00:00Z"), Slot.EVENING, null, null), { id -> listOf(ValueRecord(id, scales.first().scaleId, 3f)) }, emptySet())
    }

    /**
     * DAO calls suspend, so each block runs to completion on the IO dispatcher before the test
     * continues.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Runs the main looper until [done] holds. */
    private fun await(done: () -> Boolean) {
        // Gives up after 60 seconds. Each round idles the main looper so posted work runs, then
        // sleeps 20 ms so background coroutines can progress.
        val end = System.currentTimeMillis() + 60_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("timed out")
    }

    private fun awaitIdle() = await { !vm.state.value.busy }

    /**
     * The cast throws if the message is null or is not a TextSource.
     */
    private fun messageText(): String = (vm.state.value.message as TextSource).resolve(context.resources)

    /** Entries as (time, note, values, tag names), independent of row ids. */
    private fun journal() = io {
        val db = holder.getDatabase()
        val tagNames = db.tagDao().getAll().associate { it.tagId to it.name }
        val scaleNames = db.scaleDao().getAll().associate { it.scaleId to it.name }
        listOf(
            db.scaleDao().getAll(),
            db.tagDao().getAll(),
            db.categoryDao().getAll(),
            db.entryDao().getAllWithValues().map { e ->
                listOf(e.entry.recordedAt, e.entry.note, e.values.map { scaleNames[it.scaleId] to it.value }.toSet(), e.tags.map { tagNames[it.tagId] }.toSet())
            },
        )
    }

    @Test
    fun encryptedFullBackupIsListedAndRestoresWithItsPassword() {
        seed()
        val before = journal()
        awaitIdle()

        vm.requestExport()
        vm.submitPin("1234567".toCharArray())
        // Seven characters are refused at once, so nothing is written and there is no need to
        // wait.
        assertEquals("The password must have at least 8 characters", messageText())

        vm.requestExport()
        vm.submitPin("abcd1234".toCharArray())
        awaitIdle()
        // Passing the message as the assertion text makes a failure show what the view model
        // actually reported.
        assertTrue(messageText(), messageText().startsWith("Backup saved as mood-cairns-backup-"))
        // The file list fills in separately from the busy flag, so the test waits for it on its
        // own.
        await { vm.state.value.files.isNotEmpty() }
        val file = vm.state.value.files.single()
        assertFalse(file.isConfigOnly)
        val text = context.contentResolver.openInputStream(file.uri)!!.use { String(it.readBytes()) }
        assertTrue(text.contains("\"ciphertext\""))
        // The file has a ciphertext field but contains none of the note, the custom scale's name
        // or an entries key in readable form.
        assertFalse(text.contains("secret-marker") || text.contains("Focus") || text.contains("entries"))

        // Both databases are emptied so the restore starts from nothing.
        io { holder.getDatabase().clearAllTables(); schedule.clearAllTables() }
        vm.requestImport(file.uri)
        vm.submitPin("abcd1235".toCharArray())
        awaitIdle()
        assertEquals("Import failed: wrong password or damaged file", messageText())
        // A password that differs by one character fails, and no entry is written.
        assertTrue(io { holder.getDatabase().entryDao().getAllWithValues() }.isEmpty())

        vm.requestImport(file.uri)
        vm.submitPin("abcd1234".toCharArray())
        awaitIdle()
        // Counts: the 2 seeded entries, 6 scales (5 defaults plus Focus), the single tag and the 2
        // default windows.
        assertEquals("Restored 2 entries, 6 scales, 1 tags, 2 windows", messageText())
        assertEquals(before, journal())
        assertEquals(2, io { schedule.promptDao().getAll() }.size)
    }

    @Test
    fun configOnlyExportImportsBackAndAConflictingConfigWritesNothing() {
        seed()
        awaitIdle()
        vm.requestConfigExport()
        vm.submitPin("config-pass".toCharArray())
        awaitIdle()
        await { vm.state.value.files.isNotEmpty() }
        val file = vm.state.value.files.single()
        assertTrue(file.isConfigOnly)
        val original = journal()

        // Rename the custom scale and add an unused tag: the import puts the file's settings back.
        io {
            val db = holder.getDatabase()
            db.scaleDao().update(db.scaleDao().getAll().single { it.name == "Focus" }.copy(name = "Focus2"))
            db.tagDao().insert(Tag(0, "Gym", "places", 1))
        }
        vm.requestConfigImport(file.uri)
        vm.submitPin("config-pass".toCharArray())
        awaitIdle()
        // After the import, the journal equals its state at export time.
        assertEquals("Imported 6 scales, 1 tag categories, 2 prompt windows", messageText())
        assertEquals(original, journal())

        // A scale the file lacks is used by an entry: the import is refused and nothing changes.
        io {
            val db = holder.getDatabase()
            // Sleep is used by one entry but is missing from the file, so the detector reports
            // ScaleMissing with a count of 1 and the import writes nothing.
            val sleep = db.scaleDao().insert(Scale(name = "Sleep", minValue = 1, maxValue = 10, colorArgb = 0))
            db.entryDao().insertEntry(HistoryEntry(0, Instant.parse("2026-12-03T08:00:00Z"), Slot.MANUAL, null, null), { id -> listOf(ValueRecord(id, sleep, 4f)) }, emptySet())
        }
        val withSleep = journal()
        vm.requestConfigImport(file.uri)
        vm.submitPin("config-pass".toCharArray())
        awaitIdle()
        // A refused import shows up as a ConflictPromptState in configIssue, not as a message.
        val issue = vm.state.value.configIssue as ConflictPromptState
        assertEquals("Sleep", (issue.conflicts.single() as backup.ScaleMissing).scale.name)
        assertEquals(withSleep, journal())
    }

    @Test
    fun csvExportNeedsAllowUnsafeExportsThenWritesOneRowPerEntry() {
        seed()
        awaitIdle()
        vm.requestCsvExport()
        // While the flag is off, the request is refused synchronously and busy never turns on.
        assertEquals("Unencrypted export is turned off", messageText())
        assertFalse(vm.state.value.busy)

        // commit writes synchronously, so the next request already sees the flag.
        prefs.edit().putBoolean("allow_unsafe_exports", true).commit()
        vm.requestCsvExport()
        awaitIdle()
        val name = messageText().removePrefix("Exported ").removeSuffix(" (unencrypted)")
        assertTrue(name, name.matches(Regex("mood-cairns-export-\\d{4}-\\d{2}-\\d{2}\\.csv")))
        val files = android.provider.MediaStore.Files.getContentUri("external_primary")
        // The exported file is found by its display name in the MediaStore files collection.
        val id = context.contentResolver.query(files, arrayOf("_id"), "_display_name = ?", arrayOf(name), null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        val csv = context.contentResolver.openInputStream(android.content.ContentUris.withAppendedId(files, id))!!
            .use { String(it.readBytes()) }
        // The five base columns come first, then one column per scale in order. A scale with no
        // value gives an empty cell, whole values print without a decimal (7, not 7.0), and a null
        // prompt window leaves an empty cell. trim drops the final CRLF, and lines() splits on
        // each CRLF.
        assertEquals(
            listOf(
                "recorded_at,slot,prompt_window,note,tags,Happiness,Anxiety,Stress,Boredom,Pain,Focus",
                "2026-12-01T08:30:00Z,MORNING,,secret-marker note,Work,7,,,,,2.5",
                "2026-12-02T20:00:00Z,EVENING,,,,3,,,,,",
            ),
            csv.trim().lines(),
        )
    }

    @Test
    fun screenListsTheBackupsAndItsPasswordDialogRefusesAShortPassword() {
        seed()
        awaitIdle()
        vm.requestConfigExport()
        vm.submitPin("config-pass".toCharArray())
        awaitIdle()
        await { vm.state.value.files.isNotEmpty() }
        // Content is set after the export, so the screen opens with one file already listed.
        compose.setContent { BackupScreen({}, vm) }

        compose.onNodeWithText(vm.state.value.files.single().displayName).assertExists()
        // "Settings only" is the label the screen shows for a config-only backup.
        compose.onNodeWithText("Settings only").assertExists()
        compose.onNodeWithText("Export now").performClick()
        compose.onNodeWithText("Password").performTextInput("1234567")
        compose.onNodeWithText("Confirm password").performTextInput("1234567")
        compose.onNodeWithText("Continue").performClick()
        // The dialog refuses the short password with the same message as the view model's own
        // check.
        compose.onNodeWithText("The password must have at least 8 characters").assertExists()
    }
}
