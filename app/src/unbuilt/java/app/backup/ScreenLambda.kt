/*
 * Draws one of six Compose screen fragments, chosen by caseIndex, from a single three-argument
 * function object. The four stored references receiver, helper, extra and extraTwo are untyped,
 * and each branch casts them to the types it needs, so a caller must fill each slot with what that
 * branch reads from it. invoke takes the branch's scope value, the Composer and the changed flags.
 * It wraps the dispatch in a composable lambda and calls that lambda as a plain function, so the
 * Compose runtime gets those values. The branches draw a backup file card, the backup settings
 * screen, the charts screen, a prompt window card, a prompt dropdown and tag chip sections.
 */
package app.backup

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import android.content.Context
import android.text.format.Formatter
import app.chart.ChartButtonLabels
import app.chart.ChartComposables
import app.chart.ChartDimensions
import app.chart.ChartViewModel
import app.chart.ChartsUiState
import app.config.ConfigBackupSection
import app.strings.DateFormatter
import app.prompt.Prompt
import app.prompt.PromptWindow
import app.prompt.text.PromptWindowText
import app.prompt.ui.PromptWindowButtons
import app.schedule.ScheduleText
import backup.BackupFileInfo
import app.tag.TagEditContent
import app.tag.TagEditUiState
import app.tag.TagEditViewModel
import app.tag.TagFilterComponents
import app.tag.TagLabels
import app.text.OptionText
import java.time.LocalDateTime

/**
 * The opt-in covers ExposedDropdownMenuBoxScope and ExposedDropdownMenu, which the dropdown branch
 * uses. The suppression covers the generic casts of State, MutableState, launchers and function
 * types. Those casts check only the raw type, so a wrong type argument fails only later, when a
 * value is read or called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
class ScreenLambda(
    private val receiver: Any?,
    private val helper: Any?,
    private val extra: Any?,
    private val extraTwo: Any?,
    private val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Always selects case 3, the prompt window card. The arguments come in a different order from
     * the primary constructor: the formatter goes to helper, and the toggle and edit callbacks go
     * to extra and extraTwo.
     */
    constructor(receiver: PromptWindow, extra: () -> Unit, extraTwo: () -> Unit, helper: DateFormatter) :
        this(receiver, helper, extra, extraTwo, 3)

    /**
     * p1 is the branch's scope: PaddingValues for cases 1 and 2, ExposedDropdownMenuBoxScope for
     * 4, a Modifier for the chips branch, and unused for 0 and 3. p2 must be a Composer and p3 an
     * Int, or the casts throw ClassCastException. Any caseIndex other than 0 to 4 falls through to
     * the chips branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val content: @Composable (Any?) -> Unit = { scope ->
            when (caseIndex) {
                // Cases 0 and 1 moved to BackupScreen.kt (BackupFileRow, BackupSettingsContent).
                2 -> invokeCharts(scope as PaddingValues)
                3 -> invokeEntryCard()
                4 -> invokeDropdown(scope as ExposedDropdownMenuBoxScope)
                else -> invokeChips(scope as Modifier)
            }
        }
        // A composable lambda runs as a plain function of its argument, the composer and the changed flags.
        (content as (Any?, Composer, Int) -> Unit)(p1, p2 as Composer, p3 as Int)
    }

    @Composable
    private fun invokeCharts(padding: PaddingValues) {
        // Here helper holds the chart state, and extra and extraTwo are flags owned by the caller
        // that open the date-range picker and the help dialog.
        val model = receiver as ChartViewModel
        val state = (helper as State<ChartsUiState>).value
        val showRangePicker = extra as MutableState<Boolean>
        val showHelp = extraTwo as MutableState<Boolean>
        // Scaffold padding comes first, then scrolling, then the inner 16dp. The inner padding
        // therefore scrolls with the content, while the scaffold insets stay fixed.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ChartComposables.DateRangeLabel(state.startDate, state.endDate, { showRangePicker.value = true })
            ChartComposables.ModeToggle(state.chartMode, model::setChartMode)
            ChartComposables.ToggleSection(state.absoluteYAxis, model::setAbsoluteYAxis)
            ChartComposables.FilterList(
                state.slots,
                state.selectedSlots,
                state.showOther,
                model::toggleSlot,
            )
            ChartComposables.ScaleFilter(state.scales, state.selectedScaleIds, model::toggleScale)
            TagFilterComponents.TagFilterRow(
                state.tags,
                state.tagGroups,
                state.selectedTagIds,
                model::toggleTagFilter,
                model::clearTagFilter,
            )
            // The summary's plural resource is chosen by chartMode ordinal. pointCount picks the
            // plural form and is also the first format argument. Mode 1 also passes 7 as a second
            // argument. An ordinal outside 0 to 2 throws.
            val summary = when (state.chartMode.ordinal) {
                0 -> pluralStringResource(2131623951, state.pointCount, state.pointCount)
                1 -> pluralStringResource(2131623952, state.pointCount, state.pointCount, 7)
                2 -> pluralStringResource(2131623950, state.pointCount, state.pointCount)
                else -> throw NoWhenBranchMatchedException()
            }
            Text(
                text = summary,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            TextButton(
                onClick = { showHelp.value = true },
                modifier = Modifier.align(Alignment.End),
                content = ChartButtonLabels.help,
            )
            // Only series of the selected scales are drawn.
            val visibleSeries = state.series.filter { state.selectedScaleIds.contains(it.scale.id) }
            // The chart is drawn only if at least one visible series yields a point in the current
            // mode. Otherwise a fixed-height box keeps the layout from collapsing.
            if (visibleSeries.any { ChartComposables.seriesPoints(it, state.chartMode, false).isNotEmpty() }) {
                // The day count includes both ends. For example, start epoch day 100 and end epoch
                // day 106 give 6 + 1 = 7 days.
                ChartComposables.SeriesChart(
                    visibleSeries,
                    state.chartMode,
                    (state.endDate.toEpochDay() - state.startDate.toEpochDay()).toInt() + 1,
                    state.startDate,
                    state.absoluteYAxis,
                    state.scales,
                    state.slots,
                    state.seriesLabels,
                    state.seriesColors,
                )
            } else {
                Box(
                    modifier = Modifier.fillMaxWidth().height(ChartDimensions.ChartHeight),
                    contentAlignment = Alignment.Center,
                ) {
                    // One message is shown when there are no entries at all. The other covers the
                    // case where entries exist but none reach the chart.
                    Text(
                        text = stringResource(if (!state.hasAnyEntries) 2131689626 else 2131689601),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        // The dialogs sit outside the scrolling Column, so they are not part of the scrolled
        // content. Each stays up while its flag is true, and its dismiss callback clears the flag.
        if (showHelp.value) {
            ChartComposables.HelpDialog({ showHelp.value = false })
        }
        if (showRangePicker.value) {
            ChartComposables.DateRangePickerDialog(
                state.startDate,
                state.endDate,
                state.maxDate,
                { showRangePicker.value = false },
                { start, end ->
                    model.setDateRange(start, end)
                    // Closing only after setDateRange means a confirmed range is applied before
                    // the picker goes away. Dismissing closes it without changing the range.
                    showRangePicker.value = false
                },
            )
        }
    }

    @Composable
    private fun invokeEntryCard() {
        // Here helper formats the dates, extra is the toggle callback and extraTwo is the edit
        // callback.
        val entry = receiver as PromptWindow
        Row(
            modifier = Modifier.padding(12.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column only the width left over, so the switch and edit
            // icon keep their natural size.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = PromptWindowText.title(entry), style = MaterialTheme.typography.bodyLarge)
                val formatter = helper as DateFormatter
                // The subtitle fills a format resource with the start date, the end date and a
                // label resource chosen from entry.count.
                Text(
                    text = stringResource(
                        2131689911,
                        formatter.formatDate(entry.start),
                        formatter.formatDate(entry.end),
                        stringResource(ScheduleText.labelRes(entry.count)),
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            val onToggle = extra as () -> Unit
            // The new boolean is ignored. The switch mirrors entry.enabled, so it flips only when
            // the caller supplies an updated entry after onToggle.
            Switch(checked = entry.enabled, onCheckedChange = { onToggle() })
            IconButton(onClick = extraTwo as () -> Unit, content = PromptWindowButtons.editIcon)
        }
    }

    @Composable
    private fun invokeDropdown(scope: ExposedDropdownMenuBoxScope) {
        // Here extra is the menu's expanded flag and extraTwo the view model that receives the
        // selection.
        val options = (receiver as State<List<Prompt>>).value
        val uiState = (helper as State<TagEditUiState>).value
        val expanded = extra as MutableState<Boolean>
        val model = extraTwo as TagEditViewModel
        // Matching on promptId finds the chosen prompt. If no option matches, the field shows an
        // empty label.
        val selected = options.firstOrNull { it.id == uiState.promptId }
        val label = selected?.let { OptionText.label(it) } ?: ""
        with(scope) {
            // The field is read-only and its onValueChange does nothing, so text can change only
            // through a menu choice. menuAnchor places the menu against this field.
            OutlinedTextField(
                value = label,
                onValueChange = {},
                modifier = Modifier.menuAnchor().fillMaxWidth(),
                readOnly = true,
                label = TagLabels.prompt,
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
            ) {
                // Picking an option passes its id to the model and closes the menu. Nothing in
                // this branch sets expanded to true.
                options.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(text = OptionText.label(option)) },
                        onClick = {
                            model.selectPrompt(option.id)
                            expanded.value = false
                        },
                    )
                }
            }
        }
    }

    @Composable
    private fun invokeChips(chipsModifier: Modifier) {
        // All four stored values are passed on in order: two lists, a set and a callback taking a
        // Long. The casts check only the container types, so element types are not checked here.
        TagEditContent.renderTagSections(
            receiver as List<*>,
            helper as List<*>,
            extra as Set<*>,
            extraTwo as (Long) -> Unit,
            chipsModifier,
        )
    }
}
