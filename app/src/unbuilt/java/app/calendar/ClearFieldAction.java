package app.calendar;

import functions.ComposableFunction0;

import flow.StateFlowImpl;

import stdlib.Unit;

import collections.EmptyUiState;

/**
 * Resets fields of {@link CalendarViewModel#uiState}; any mode other than 0 also blanks a text field.
 */
public final class ClearFieldAction implements ComposableFunction0 {

    public final int mode;
    public final CalendarViewModel state;

    public ClearFieldAction(CalendarViewModel state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                StateFlowImpl flow = state.uiState;
                // Both modes put EmptyUiState.INSTANCE in the eighth slot. The default branch also
                // passes "" as the seventh value and uses mask 0b1111 instead of 0b1111111.
                flow.updateState(null, NotesUiState.copy((NotesUiState) flow.getValue(), null, null, null, null, null, null, null, EmptyUiState.INSTANCE, 0b1111111));
                return Unit.INSTANCE;
            }
            default: {
                StateFlowImpl flow = state.uiState;
                flow.updateState(null, NotesUiState.copy((NotesUiState) flow.getValue(), null, null, null, null, null, null, "", EmptyUiState.INSTANCE, 0b1111));
                return Unit.INSTANCE;
            }
        }
    }
}
