/*
 * The settings list: reminder windows and the add-window button, the security options (which
 * differ with and without a PIN), the screenshot allowance, the CSV export switch and the
 * reminders footer.
 */
package app.pin2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * [onEditWindow] opens a window's editor, [onAddWindow] adds a window, [onChangePin] opens the PIN
 * screen and [captureDialog] shows the screenshot confirm.
 */
class SettingsListBuilder(
    val settings: State<SettingsUiState>,
    val onEditWindow: (Long) -> Unit,
    val viewModel: SettingsViewModel,
    val onAddWindow: () -> Unit,
    val onChangePin: () -> Unit,
    val captureDialog: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // Settings items carry no keys, so Compose tracks them by position.
        lazyColumn.item {
            WindowsHeader()
        }
        val windows = settings.value.windows
        val windowRow = WindowRowContent(windows, onEditWindow, viewModel)
        // A window without an id is keyed by its index.
        lazyColumn.items(windows.size, key = { index -> windows[index].windowId ?: index }) { index ->
            with(windowRow) { invoke(index) }
        }
        val actionItem = SettingsButtonItem(onAddWindow, 0)
        lazyColumn.item { with(actionItem) { invoke() } }
        lazyColumn.item { OptionsSpacer() }
        lazyColumn.item { OptionsHeader() }
        val enabled = settings.value.enabled
        val onOption = onChangePin
        // Both branches share onOption but pass different kinds to SettingsButtonItem.
        // Flipping enabled changes which option rows exist, so later unkeyed items shift
        // position.
        if (enabled) {
            val firstState = SettingsStateItem(viewModel, settings, 0)
            lazyColumn.item { with(firstState) { invoke() } }
            val secondState = SettingsStateItem(viewModel, settings, 1)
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
        val details = SettingsExtrasItem(viewModel, settings, captureDialog)
        lazyColumn.item { with(details) { invoke() } }
        val unsafeExports = SettingsStateItem(viewModel, settings, 2)
        lazyColumn.item { with(unsafeExports) { invoke() } }
        lazyColumn.item { FooterSpacer() }
        lazyColumn.item { FooterHeader() }
        lazyColumn.item { FooterInfo() }
        val lastItem = SettingsViewModelItem(viewModel, 0)
        lazyColumn.item { with(lastItem) { invoke() } }
    }
}
