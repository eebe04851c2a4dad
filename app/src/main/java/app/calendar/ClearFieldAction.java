package app.calendar;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;

import kotlin.collections.SetsKt;

/**
 * Resets fields of {@link CalendarViewModel#uiState}; any mode other than 0 also blanks a text field.
 */
public final class ClearFieldAction implements Function0<Unit> {

    public final int mode;
    public final CalendarViewModel viewModel;

    public ClearFieldAction(CalendarViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0: {
                MutableStateFlow<NotesUiState> flow = viewModel._uiState;
                // Both modes put an empty set in the eighth slot. The default branch also
                // passes "" as the seventh value and null as the fifth and sixth.
                NotesUiState value = flow.getValue();
                flow.setValue(value.copy(value.entries, value.scales, value.windows, value.tags, value.selectedDate, value.slot, value.query, SetsKt.emptySet()));
                return Unit.INSTANCE;
            }
            default: {
                MutableStateFlow<NotesUiState> flow = viewModel._uiState;
                NotesUiState value = flow.getValue();
                flow.setValue(value.copy(value.entries, value.scales, value.windows, value.tags, null, null, "", SetsKt.emptySet()));
                return Unit.INSTANCE;
            }
        }
    }
}
