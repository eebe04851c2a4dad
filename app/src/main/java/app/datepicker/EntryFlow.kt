package app.datepicker

import app.data.store.ScaleListObserver
import app.entry.EntryViewModel
import kotlinx.coroutines.flow.flow

suspend fun observeScales(viewModel: EntryViewModel) {
    // Each emission replaces the scales and their start values; collect keeps running while the
    // flow stays open.
    flow { ScaleListObserver(viewModel.scales).collect(this) }
        .collect(PageSelectionUpdater(viewModel, 0))
}

suspend fun observePromptWindows(viewModel: EntryViewModel) {
    // Each emission replaces the windows with the enabled ones.
    viewModel.promptWindows.dao.observePromptWindows().collect(PageSelectionUpdater(viewModel, 1))
}

suspend fun observeTags(viewModel: EntryViewModel) {
    // Each emission replaces the tags.
    viewModel.tags.holder.tagDao().observeTags().collect(PageSelectionUpdater(viewModel, 2))
}
