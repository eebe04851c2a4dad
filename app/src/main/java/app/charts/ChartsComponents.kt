/*
 * The pieces ChartsScreenContent lays out: the range row, the mode and Y-axis toggles, the slot,
 * scale and tag filter chips, the Vico chart, the help dialog and the range-picker dialog.
 */
package app.charts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chart.ChartMode
import app.chart.EntryCategory
import app.chart.PercentOrNumberFormatter
import app.chart.ScaleSeries
import app.chart.SeriesHelper
import app.chart.loadSeries
import app.model.PromptWindow
import app.model.Scale
import app.model.Tag
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberStart
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.common.ProvideVicoTheme
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.m3.common.rememberM3VicoTheme
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.core.cartesian.layer.LineCartesianLayer
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** The height of the chart and of the placeholder that stands in for it. */
val ChartHeight: Dp = ChartConstants.CHART_HEIGHT.dp

/**
 * Built once at file level, so every RangeSelector call reuses the same localized medium-style
 * formatter instead of making a new one on each recomposition.
 */
private val rangeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

/** The chosen range, with a button that opens the range picker. */
@Composable
fun RangeSelector(startDate: LocalDate, endDate: LocalDate, onClick: () -> Unit) {
    // The text has weight 1f, so it takes all the width the button leaves and the button stays at
    // the row's end edge.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            "${startDate.format(rangeFormatter)} \u2013 ${endDate.format(rangeFormatter)}",
            modifier = Modifier.weight(1f),
        )
        // The button only reports the tap; ChartsScreenContent answers it by setting its
        // showRangePicker flag, which shows DateRangePickerDialog.
        TextButton(onClick = onClick, content = DialogButtonContent.change)
    }
}

/** Raw daily values or the 7-day average. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChartModeSelector(mode: ChartMode, onSelect: (ChartMode) -> Unit) {
    // Buttons follow the declaration order of ChartMode, and itemShape gets each index and the
    // total count, so only the first and last buttons get the rounded outer corners.
    val modes = ChartMode.values()
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        modes.forEachIndexed { index, option ->
            SegmentedButton(
                selected = option == mode,
                onClick = { onSelect(option) },
                shape = SegmentedButtonDefaults.itemShape(index, modes.size),
                label = {
                    Text(
                        when (option) {
                            // This when has no else branch, so a new ChartMode will not compile
                            // here until it is given a label.
                            ChartMode.Raw -> "Raw"
                            ChartMode.RollingAvg -> "7-day avg"
                        },
                    )
                },
            )
        }
    }
}

/** Auto-fit or absolute Y axis. */
@Composable
fun YAxisToggle(absolute: Boolean, onSelect: (Boolean) -> Unit) {
    // The choices inside come from BooleanSegmentedRowContent, which is given the callback and the
    // current value; this composable only provides the full-width row around them.
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        BooleanSegmentedRowContent(onSelect, absolute)
    }
}

/** One chip per prompt window, then Custom and Manual, and Other when some entry's window is gone. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SlotFilter(
    windows: List<PromptWindow>,
    excluded: Set<EntryCategory>,
    showOther: Boolean,
    onToggle: (EntryCategory) -> Unit,
) {
    // Window chips follow the order of windows, Custom and Manual are always present, and Other
    // appears only with showOther. For example, two windows and showOther false give four chips.
    // Window is a data class, so Window(3) built here equals a Window(3) stored in excluded.
    val options = windows.map { EntryCategory.Window(it.windowId) to it.label } +
        listOf(EntryCategory.Custom to "Custom", EntryCategory.Manual to "Manual") +
        (if (showOther) listOf(EntryCategory.Unassigned to "Other") else emptyList())
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip reads as selected while its category is not excluded, so with an empty excluded
        // set every chip starts selected; a tap hands the category to onToggle, which adds it to
        // the excluded set or takes it out.
        options.forEach { (category, label) ->
            FilterChip(
                selected = category !in excluded,
                onClick = { onToggle(category) },
                label = { Text(label) },
            )
        }
    }
}

/** One chip per scale that is not archived (or is still selected). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ScaleFilter(scales: List<Scale>, selected: Set<Long>, onToggle: (Long) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // An archived scale stays listed while its id is selected, so it can still be deselected.
        // Once deselected, it disappears from the row on the next recomposition.
        scales.filter { !it.archived || it.scaleId in selected }.forEach { scale ->
            FilterChip(
                selected = scale.scaleId in selected,
                onClick = { onToggle(scale.scaleId) },
                label = { Text(scale.name) },
            )
        }
    }
}

/** "All" while no tag is chosen (tapping "Clear" empties the choice), then one chip per tag. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagFilter(tags: List<Tag>, selected: Set<Long>, onToggle: (Long) -> Unit, onClear: () -> Unit) {
    // With no tags, nothing is drawn at all, not even the All chip.
    if (tags.isEmpty()) return
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // This chip is selected only while the selection is empty, and it always calls onClear, so
        // tapping it while it reads All leaves the selection empty.
        FilterChip(
            selected = selected.isEmpty(),
            onClick = onClear,
            label = { Text(if (selected.isEmpty()) "All" else "Clear") },
        )
        // Tag chips follow the order of the tags list, and each one toggles its own id
        // independently of the others.
        tags.forEach { tag ->
            FilterChip(
                selected = tag.tagId in selected,
                onClick = { onToggle(tag.tagId) },
                label = { Text(tag.name) },
            )
        }
    }
}

/**
 * The Vico line chart: one line per series in its scale's colour, x the day index from
 * [startDate], y the value (or 0..1 of the scale's range when [absoluteYAxis]).
 */
@Composable
fun MoodChart(
    series: List<ScaleSeries>,
    mode: ChartMode,
    dayCount: Int,
    startDate: LocalDate,
    absoluteYAxis: Boolean,
) {
    // The producer is remembered with no key, so one producer lives as long as this composable;
    // new data reaches it only through loadSeries, not through recomposition.
    val producer = remember { CartesianChartModelProducer() }
    // Keyed on absoluteYAxis, so each change of the flag creates a fresh MutableState that holds
    // the new value; SeriesBuilder reads its value while building points.
    val absoluteState = remember(absoluteYAxis) { mutableStateOf(absoluteYAxis) }
    // A line needs at least one point, so series without points in this mode are not drawn.
    val plotted = series.filter { SeriesHelper.buildPoints(it, mode, absoluteYAxis).isNotEmpty() }
    // A change in the plotted list, mode or Y-axis flag cancels the running effect and starts a
    // new load. The list is copied into an ArrayList because loadSeries takes that type.
    LaunchedEffect(plotted, mode, absoluteYAxis) {
        loadSeries(ArrayList(plotted), producer, mode, absoluteState, absoluteYAxis)
    }
    // The lines are built in the order of plotted, the same order given to loadSeries, so the i-th
    // line style and colour go with the i-th series.
    val lines = plotted.map { scaleSeries ->
        LineCartesianLayer.rememberLine(
            fill = LineCartesianLayer.LineFill.single(fill(Color(scaleSeries.scale.colorArgb))),
        )
    }
    // X is fixed from 0 to dayCount - 1, so a 7-day range spans 0..6. In absolute mode, y is fixed
    // to 0..1 to match the normalized values. Otherwise the null bounds let Vico fit the y range
    // to the data.
    val rangeProvider = if (absoluteYAxis) {
        CartesianLayerRangeProvider.fixed(0.0, (dayCount - 1).toDouble(), 0.0, 1.0)
    } else {
        CartesianLayerRangeProvider.fixed(0.0, (dayCount - 1).toDouble(), null, null)
    }
    // The M3 Vico theme takes the chart's default colours from the current MaterialTheme.
    ProvideVicoTheme(rememberM3VicoTheme()) {
        // The testTag "moodChart" lets UI tests find the chart, and the height matches the
        // placeholder in ChartsScreenContent.
        CartesianChartHost(
            chart = rememberCartesianChart(
                rememberLineCartesianLayer(
                    lineProvider = LineCartesianLayer.LineProvider.series(lines),
                    rangeProvider = rangeProvider,
                ),
                startAxis = VerticalAxis.rememberStart(
                    valueFormatter = PercentOrNumberFormatter(absoluteYAxis, Locale.getDefault()),
                ),
                bottomAxis = HorizontalAxis.rememberBottom(
                    valueFormatter = DateAxisFormatter(startDate, DateTimeFormatter.ofPattern("d MMM")),
                ),
            ),
            modelProducer = producer,
            modifier = Modifier.fillMaxWidth().height(ChartHeight).testTag("moodChart"),
        )
    }
}

/** What the modes and the Y-axis choices mean. */
@Composable
fun ChartInfoDialog(onDismiss: () -> Unit) {
    // Both the Got it button and a tap outside the dialog call onDismiss, so the caller decides
    // when the dialog goes away.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = DialogButtonContent.gotIt) },
        title = { Text("About this chart") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Raw: the mean of each day's values for each scale.")
                Text("7-day avg: each day's value is the mean of the values within three days of it, nearer days weighing more.")
                Text("Auto-fit: the Y axis fits the values shown.")
                Text("Absolute: each scale is drawn from its minimum (0%) to its maximum (100%).")
                Text(
                    "Filters keep only entries from the chosen slots and with any of the chosen tags.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        },
    )
}

/** The title of the range picker. */
@Composable
fun DateRangeTitle() {
    // The padding lines the title up with the picker's own header inside the dialog.
    Text("Select chart range", modifier = Modifier.padding(start = 24.dp, end = 12.dp, top = 16.dp))
}

/** Picks a new range between the oldest entry (if any) and today; OK hands both dates to [onConfirm]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateRangePickerDialog(
    startDate: LocalDate,
    endDate: LocalDate,
    earliestDate: LocalDate?,
    onDismiss: () -> Unit,
    onConfirm: (LocalDate, LocalDate) -> Unit,
) {
    // The picker works in UTC milliseconds of each day's start.
    fun millis(date: LocalDate) = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    // This reverses millis: both sides use UTC, so a day survives the round trip without a
    // time-zone shift. For example, epoch day 1 gives 86,400,000 ms, and converting that back
    // gives epoch day 1 again.
    fun date(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
    // This is the UTC midnight of the local today, the same form the picker passes to
    // isSelectableDate, so today compares equal and stays selectable.
    val today = millis(LocalDate.now())
    // Null when there is no oldest entry, and then the lower bound check below is skipped.
    val earliest = earliestDate?.let(::millis)
    // The initial selection is read only when the state is first created. The dialog leaves
    // composition when it closes, so each opening starts again from the current range.
    val state = rememberDateRangePickerState(
        initialSelectedStartDateMillis = millis(startDate),
        initialSelectedEndDateMillis = millis(endDate),
        selectableDates = object : SelectableDates {
            // Both bounds are inclusive: a day equal to today or to the earliest day can be
            // picked, and any later or earlier day cannot.
            override fun isSelectableDate(utcTimeMillis: Long) =
                utcTimeMillis <= today && (earliest == null || utcTimeMillis >= earliest)
        },
    )
    // While only a start has been picked, the end is null and OK stays disabled, so onConfirm
    // always gets two dates.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val start = state.selectedStartDateMillis
            val end = state.selectedEndDateMillis
            TextButton(
                onClick = { if (start != null && end != null) onConfirm(date(start), date(end)) },
                enabled = start != null && end != null,
                content = DialogButtonContent.ok,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = DialogButtonContent.cancel) },
    ) {
        // weight(1f) lets the picker take the dialog's remaining height, so the buttons stay
        // visible below it.
        DateRangePicker(state = state, title = { DateRangeTitle() }, modifier = Modifier.weight(1f))
    }
}
