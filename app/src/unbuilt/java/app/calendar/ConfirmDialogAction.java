package app.calendar;

import functions.ComposableFunction0;
import functions.ComposableFunction1;

import app.model.Slot;

import stdlib.Unit;

/**
 * Passes the pending entry to the callback, or null when {@code dismissOnly} is set.
 */
public final class ConfirmDialogAction implements ComposableFunction0 {

    public final ComposableFunction1 onConfirm;
    public final boolean dismissOnly;
    public final Slot pendingEntry;

    public ConfirmDialogAction(ComposableFunction1 onConfirm, boolean dismissOnly, Slot pendingEntry) {
        this.onConfirm = onConfirm;
        this.dismissOnly = dismissOnly;
        this.pendingEntry = pendingEntry;
    }

    @Override
    public final Object invoke() {
        // When dismissOnly is true the callback receives null even if pendingEntry is set, so
        // onConfirm must accept null.
        Slot entry = dismissOnly ? null : pendingEntry;
        onConfirm.invoke(entry);
        return Unit.INSTANCE;
    }
}
