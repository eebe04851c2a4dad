package app.datepicker

import kotlinx.coroutines.flow.update

suspend fun collectScales(viewModel: EntryViewModel) {
    // Each emission replaces only scales; collect keeps running while the flow stays open.
    viewModel.scaleDao.activeScales().collect { scales ->
        viewModel.uiState.update { current ->
            current.copy(scales = scales)
        }
    }
}
