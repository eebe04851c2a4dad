/*
 * The settings list, moved from CalendarListBuilder (variant 2): reminder windows and the
 * add-window button, the security options (which differ with and without a PIN), the screenshot
 * allowance, the CSV export switch and the reminders footer. The constructor keeps
 * CalendarListBuilder's field names.
 */
package app.pin2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * [activeState] is the settings state, [source] opens a window's editor, [formatterTwo] adds a
 * window, [state] opens the PIN screen and [archivedState] shows the screenshot confirm.
 */
class SettingsListBuilder(
    val activeState: State<SettingsUiState>,
    val source: (Long) -> Unit,
    val formatterOrScales: SettingsViewModel,
    val formatterTwo: () -> Unit,
    val state: () -> Unit,
    val archivedState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        val settings = activeState
        // Settings items carry no keys, so Compose tracks them by position.
        lazyColumn.item {
            WindowsHeader()
        }
        val windows = settings.value.windows
        val viewModel = formatterOrScales
        val windowRow = WindowRowContent(windows, source, viewModel)
        // A window without an id is keyed by its index.
        lazyColumn.items(windows.size, key = { index -> windows[index].windowId ?: index }) { index ->
            with(windowRow) { invoke(index) }
        }
        val actionItem = SettingsButtonItem(formatterTwo, 0)
        lazyColumn.item { with(actionItem) { invoke() } }
        lazyColumn.item { OptionsSpacer() }
        lazyColumn.item { OptionsHeader() }
        val enabled = settings.value.enabled
        val onOption = state
        // Both branches share onOption but pass different kinds to SettingsButtonItem.
        // Flipping enabled changes which option rows exist, so later unkeyed items shift
        // position.
        if (enabled) {
            val firstState = SettingsStateItem(viewModel, activeState, 0)
            lazyColumn.item { with(firstState) { invoke() } }
            val secondState = SettingsStateItem(viewModel, activeState, 1)
            lazyColumn.item { with(secondState) { invoke() } }
            val optionAction = SettingsButtonItem(onOption, 1)
            lazyColumn.item { with(optionAction) { invoke() } }
            val viewModelItem = SettingsViewModelItem(viewModel, 1)
            lazyColumn.item { with(viewModelItem) { invoke() } }
        } else {
            lazyColumn.item { OptionsOffHint() }
            val optionAction = SettingsButtonItem(onOption, 2)
            lazyColumn.item { with(optionAction) { invoke() } }
        }
        lazyColumn.item { ExtrasSpacer() }
        lazyColumn.item { ExtrasHeader() }
        val details = SettingsExtrasItem(viewModel, activeState, archivedState)
        lazyColumn.item { with(details) { invoke() } }
        val unsafeExports = SettingsStateItem(viewModel, activeState, 2)
        lazyColumn.item { with(unsafeExports) { invoke() } }
        lazyColumn.item { FooterSpacer() }
        lazyColumn.item { FooterHeader() }
        lazyColumn.item { FooterInfo() }
        val lastItem = SettingsViewModelItem(viewModel, 0)
        lazyColumn.item { with(lastItem) { invoke() } }
    }
}
