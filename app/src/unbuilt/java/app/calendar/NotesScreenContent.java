/*
 * Captures every argument of one notesScreen call, eleven values plus two flag words, so the call
 * can be repeated later with only a new Composer supplied. invoke ignores its second argument and
 * rebuilds the flag words before forwarding everything unchanged.
 */
package app.calendar;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import functions.ComposableFunction0;
import functions.ComposableFunction1;
import functions.ComposableFunction2;

import app.model.Slot;

import app.ui.compose2.UiHelpersKt;

import runtime.Composer;

import runtime.ComposeUtils;

import stdlib.Unit;

/** Recomposition entry that calls the notes screen again with the captured arguments. */
public final class NotesScreenContent implements ComposableFunction2 {

    public final String title;
    public final ComposableFunction1 onBack;
    public final Slot uiState;
    public final ComposableFunction1 onSearch;
    public final LocalDate date;
    public final ComposableFunction1 onAdd;
    public final List entries;
    public final Set selectedIds;
    public final ComposableFunction1 onSelect;
    public final ComposableFunction0 onDelete;
    public final ComposableFunction0 onEdit;
    public final int flags;
    public final int changed;

    public NotesScreenContent(String title, ComposableFunction1 onBack, Slot uiState, ComposableFunction1 onSearch, LocalDate date, ComposableFunction1 onAdd, List entries, Set selectedIds, ComposableFunction1 onSelect, ComposableFunction0 onDelete, ComposableFunction0 onEdit, int flags, int changed) {
        this.title = title;
        this.onBack = onBack;
        this.uiState = uiState;
        this.onSearch = onSearch;
        this.date = date;
        this.onAdd = onAdd;
        this.entries = entries;
        this.selectedIds = selectedIds;
        this.onSelect = onSelect;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).intValue();

        // flags gets its lowest bit set before adjustment, while changed is adjusted as captured;
        // both adjusted words are passed last, in that order.
        int adjustedFlags = ComposeUtils.updateChangedFlags(flags | 1);
        int adjustedChanged = ComposeUtils.updateChangedFlags(changed);
        // Arguments go out in constructor order, so adding a parameter to notesScreen means adding
        // a field and a constructor slot at the same position.
        UiHelpersKt.notesScreen(title, onBack, uiState, this.onSearch, date, onAdd, entries, selectedIds, onSelect, this.onDelete, onEdit, composer, adjustedFlags, adjustedChanged);
        return Unit.INSTANCE;
    }
}
