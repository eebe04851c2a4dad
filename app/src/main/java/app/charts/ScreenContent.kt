package app.charts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.chart.ChartMode
import app.chart.ChartViewModel as ChartsViewModel
import app.chart.ChartsUiState

@Composable
fun ChartsScreenContent(
    padding: PaddingValues,
    viewModel: ChartsViewModel,
    uiState: State<ChartsUiState>,
    showRangePicker: MutableState<Boolean>,
    showInfo: MutableState<Boolean>,
) {
    val state by uiState
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        RangeSelector(state.startDate, state.endDate, onClick = { showRangePicker.value = true })
        ChartModeSelector(state.chartMode, viewModel::setChartMode)
        YAxisToggle(state.absoluteYAxis, viewModel::setAbsoluteYAxis)
        SlotFilter(state.windows, state.excludedSlots, state.showOther, viewModel::toggleSlot)
        ScaleFilter(state.scales, state.selectedScaleIds, viewModel::toggleScale)
        TagFilter(state.tags, state.selectedTagIds, viewModel::toggleTagFilter, viewModel::clearTagFilter)
        // This when has no else branch, so a new ChartMode fails to compile here and in the
        // hasData check until both handle it.
        val modeLabel = when (state.chartMode) {
            ChartMode.Raw -> "raw daily values"
            ChartMode.RollingAvg -> "7-day rolling average"
        }
        Text(
            "${state.entryCount} entries \u00b7 $modeLabel",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        TextButton(
            onClick = { showInfo.value = true },
            modifier = Modifier.align(Alignment.End),
        ) { Text("About this chart") }
        // Only series whose scale id is selected are shown. An empty scale selection hides every
        // series and falls through to the placeholder below.
        val visibleSeries = state.series.filter { it.scale.scaleId in state.selectedScaleIds }
        // The chart is drawn only if some visible series has points for the current mode.
        val hasData = visibleSeries.any { series ->
            when (state.chartMode) {
                ChartMode.Raw -> series.daily.isNotEmpty()
                ChartMode.RollingAvg -> series.rolling.isNotEmpty()
            }
        }
        if (hasData) {
            // The day count is inclusive of both ends, from epoch days: a start of day 100 and an
            // end of day 106 gives 7 days, and a start equal to the end gives 1.
            MoodChart(
                visibleSeries,
                state.chartMode,
                (state.endDate.toEpochDay() - state.startDate.toEpochDay()).toInt() + 1,
                state.startDate,
                state.absoluteYAxis,
            )
        } else {
            // The placeholder takes ChartHeight, so the controls above keep their place when it is
            // swapped for the chart.
            Box(
                modifier = Modifier.fillMaxWidth().height(ChartHeight),
                contentAlignment = Alignment.Center,
            ) {
                // Until the state reports loaded, an empty chart means loading, not an empty
                // range.
                Text(
                    if (!state.loaded) "Loading\u2026" else "No data in this range.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
    // The dialogs sit outside the scrolling Column, so they do not scroll with the content.
    if (showInfo.value) {
        ChartInfoDialog(onDismiss = { showInfo.value = false })
    }
    if (showRangePicker.value) {
        // On confirm, the new range is handed to the view model before the dialog flag is cleared.
        // Dismissing only clears the flag and leaves the range unchanged.
        DateRangePickerDialog(
            state.startDate,
            state.endDate,
            state.earliestDate,
            onDismiss = { showRangePicker.value = false },
            onConfirm = { start, end ->
                viewModel.setRange(start, end)
                showRangePicker.value = false
            },
        )
    }
}
