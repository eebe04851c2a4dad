/*
 * Holds the saved locals of the suspend function UiHelpersKt.loadEntriesWithTags while it is
 * paused: an EntryRepository, a HistoryEntry, a Collection and a Set, plus the last result and the
 * resume label. Resuming calls that function again with this object.
 */
package app.data.dao;

import java.util.Collection;
import java.util.Set;

import app.model.HistoryEntry;
import app.ui.compose2.UiHelpersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectionContinuation extends ContinuationImpl {
    public EntryRepository L$0;
    public HistoryEntry L$1;
    public Collection L$2;
    public Set L$3;
    public Object result;
    public int label;

    public CollectionContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call so the suspend function restores its saved state.
        this.label |= 0x80000000;
        return UiHelpersKt.loadEntriesWithTags(null, null, null, null, this);
    }
}
