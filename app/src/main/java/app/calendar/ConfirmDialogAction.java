/*
 * Adapts a one-argument callback into a no-argument function whose argument is picked from two
 * fields fixed at construction.
 */
package app.calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.database.dao.EntryWithValues;

import kotlin.Unit;

/**
 * Passes the pending entry to the callback, or null when {@code dismissOnly} is set.
 */
public final class ConfirmDialogAction implements Function0<Unit> {

    public final Function1<EntryWithValues, Unit> onConfirm;
    public final boolean dismissOnly;
    public final EntryWithValues pendingEntry;

    public ConfirmDialogAction(Function1<EntryWithValues, Unit> onConfirm, boolean dismissOnly, EntryWithValues pendingEntry) {
        this.onConfirm = onConfirm;
        this.dismissOnly = dismissOnly;
        this.pendingEntry = pendingEntry;
    }

    @Override
    public final Unit invoke() {
        // A non-null argument reaches the callback only when dismissOnly is false; null may mean
        // dismissal or a null pendingEntry.
        EntryWithValues entry = dismissOnly ? null : pendingEntry;
        onConfirm.invoke(entry);
        return Unit.INSTANCE;
    }
}
