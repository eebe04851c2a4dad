/*
 * Checks the charts view model and screen against a mood database holding two scales and fifteen
 * entries over the last five days, all built by viewModel. awaitState keeps uiState collected in a
 * Dispatchers.Main scope and pumps the main looper until the state is loaded and matches a
 * predicate. stop cancels that scope after each test. points turns one scale's series into plain
 * (x, y) pairs through SeriesHelper.buildPoints, using the state's chart mode and axis setting, so
 * the assertions compare what the chart would draw.
 */
package app.charts

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chart.ChartMode
import app.chart.ChartViewModel
import app.chart.ChartsUiState
import app.chart.SeriesHelper
import app.data.store.EntryRepository
import app.data.store.PromptWindowRepository
import app.data.store.ScaleRepository
import app.data.store.TagRepository
import app.database.MoodDatabaseProvider
import app.model.HistoryEntry
import app.model.Scale
import app.model.Slot
import app.model.Tag
import app.model.ValueRecord
import com.torrolin.elratro.data.db.ScheduleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ChartsScreenTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    @get:Rule
    val compose = createComposeRule()

    private val holder = MoodDatabaseProvider(context).apply { open(ByteArray(32)) }
    /**
     * Read once, so the seeded days and every range check share the same base day.
     */
    private val today = LocalDate.now()
    /**
     * Hosts the uiState collectors started by awaitState and is cancelled in stop.
     */
    private val collector = CoroutineScope(Dispatchers.Main)
    /**
     * Set by viewModel and later read by the tag-filter test.
     */
    private var workTag = 0L

    /**
     * Scales A and B on the five days today-4..today (day index d = 0..4): A gets d+1 (tagged Work)
     * and d+3, so its daily mean is d+2; B gets 10-d once a day, untagged.
     */
    private fun viewModel(): ChartViewModel {
        runBlocking {
            // The ids come back in list order, so a is scale A and b is scale B.
            val (a, b) = holder.scaleDao().insertScales(listOf(
                Scale(name = "A", minValue = 1, maxValue = 10, colorArgb = 0xFF3366CC.toInt(), sortOrder = 0),
                Scale(name = "B", minValue = 1, maxValue = 10, colorArgb = 0xFFCC6633.toInt(), sortOrder = 1),
            ))
            // single() requires the insert to return exactly one id.
            workTag = holder.tagDao().insertTags(listOf(Tag(0, "Work", "places", 0))).single()
            for (d in 0..4) {
                // d = 0 is four days ago and d = 4 is today.
                val day = today.minusDays(4L - d)
                // Each call inserts its own entry holding one value, with the given tags.
                fun add(hour: Int, scaleId: Long, value: Int, tags: Set<Long>) {
                    runBlocking {
                        holder.entryDao().insertEntry(
                            HistoryEntry(0, day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant(), Slot.MANUAL, null, null),
                            { id -> listOf(ValueRecord(id, scaleId, value.toFloat())) },
                            tags,
                        )
                    }
                }
                // For d = 2, A gets 3 tagged Work and 5 untagged (mean 4), and B gets 8. Five days
                // of three entries make 15.
                add(9, a, d + 1, setOf(workTag))
                add(12, a, d + 3, emptySet())
                add(18, b, 10 - d, emptySet())
            }
        }
        val schedule = Room.databaseBuilder(context, ScheduleDatabase::class.java, "schedule.db").build()
        return ChartViewModel(EntryRepository(holder), ScaleRepository(holder), PromptWindowRepository(schedule.promptDao()), TagRepository(holder))
    }

    @After
    fun stop() = collector.cancel()

    /** Keeps uiState subscribed and runs the main looper until a built state satisfies [check]. */
    private fun ChartViewModel.awaitState(check: (ChartsUiState) -> Boolean): ChartsUiState {
        // Each call launches another collector. All of them end when stop cancels the scope.
        collector.launch { uiState.collect {} }
        val end = System.currentTimeMillis() + 5_000
        while (!(uiState.value.loaded && check(uiState.value))) {
            // The failure message carries the last state seen, which helps show which field never
            // arrived.
            check(System.currentTimeMillis() < end) { "state not reached in 5 s: ${uiState.value}" }
            // Idling the main looper runs the coroutines dispatched to Main, including the
            // collector and the view model's state updates.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return uiState.value
    }

    /**
     * single fails unless exactly one series has that scale name.
     */
    private fun ChartsUiState.points(name: String) =
        SeriesHelper.buildPoints(series.single { it.scale.name == name }, chartMode, absoluteYAxis).map { it.x to it.y }

    @Test
    fun seriesPerScaleAreDailyMeansAndTheSevenDayModeSmoothsThem() {
        val vm = viewModel()
        val raw = vm.awaitState { it.entryCount == 15 }
        assertEquals(today.minusDays(4), raw.startDate)
        // x is the day index from startDate and y is the daily mean: for day 0, (1 + 3) / 2 = 2.
        assertEquals(listOf(0 to 2f, 1 to 3f, 2 to 4f, 3 to 5f, 4 to 6f), raw.points("A"))
        // B has one value a day, so its points are its raw values 10 down to 6.
        assertEquals(listOf(0 to 10f, 1 to 9f, 2 to 8f, 3 to 7f, 4 to 6f), raw.points("B"))

        vm.setChartMode(ChartMode.RollingAvg)
        val smoothed = vm.awaitState { it.chartMode == ChartMode.RollingAvg }
        // Day 0 of A: (4*4 + 3*6 + 2*8 + 1*10) / (2*(4+3+2+1)) = 3; the middle day keeps its mean.
        assertEquals(DayPoint(0, 3f), smoothed.series.single { it.scale.name == "A" }.rolling.first())
        assertEquals(0 to 3f, smoothed.points("A").first())
        assertEquals(2 to 4f, smoothed.points("A")[2])
        // B's first smoothed point is 9, below its raw 10, since its later days are lower.
        assertEquals(0 to 9f, smoothed.points("B").first())
    }

    @Test
    fun narrowingTheRangeAndATagFilterDropEntries() {
        val vm = viewModel()
        vm.awaitState { it.entryCount == 15 }

        // The later date is passed first, and the state still comes back as start today-3 and end
        // today-2, so the range is put in order.
        vm.setRange(today.minusDays(2), today.minusDays(3))
        val narrow = vm.awaitState { it.startDate == today.minusDays(3) }
        assertEquals(today.minusDays(2), narrow.endDate)
        // The range keeps days d = 1 and 2, with means 3 and 4, counted again from x = 0.
        assertEquals(listOf(0 to 3f, 1 to 4f), narrow.points("A"))

        vm.setRange(today.minusDays(4), today)
        vm.toggleTagFilter(workTag)
        // Waits for both the tag and the restored start date, so neither update is read too early.
        val tagged = vm.awaitState { it.selectedTagIds == setOf(workTag) && it.startDate == today.minusDays(4) }
        // The Work filter keeps only A's 9:00 entries, whose values are d + 1, giving 1 to 5.
        assertEquals(listOf(0 to 1f, 1 to 2f, 2 to 3f, 3 to 4f, 4 to 5f), tagged.points("A"))
        // All of B's entries are untagged, so the filter leaves B with no points.
        assertEquals(emptyList<Pair<Int, Float>>(), tagged.points("B"))
    }

    @Test
    fun screenShowsTheChartThenThePlaceholderForAnEmptyRange() {
        val vm = viewModel()
        compose.setContent { ChartsScreen(onBack = {}, vm = vm) }
        waitFor { vm.uiState.value.entryCount == 15 }
        // The summary line shows the entry count and the chart mode, joined by a middle dot.
        compose.onNodeWithText("15 entries \u00b7 raw daily values").assertExists()
        compose.onNodeWithTag("moodChart").assertExists()

        // The seeded days all fall within the last five days, so a range ten to twenty days back
        // is empty.
        vm.setRange(today.minusDays(20), today.minusDays(10))
        waitFor { vm.uiState.value.startDate == today.minusDays(20) }
        compose.onNodeWithText("No data in this range.").assertExists()
        compose.onNodeWithTag("moodChart").assertDoesNotExist()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in 5 s" }
            compose.waitForIdle()
            Thread.sleep(10)
        }
        // A last idle lets the UI catch up with the state that met the condition before the
        // assertions read it.
        compose.waitForIdle()
    }
}
