/*
 * Keeps the paused state of UiHelpersKt.loadEntriesForDates: an EntryRepository, an untyped
 * Object, a Set and a long, with the last result and label. invokeSuspend re-enters that function
 * and passes itself as the continuation.
 */
package app.data.dao;

import java.util.Set;

import app.ui.compose2.UiHelpersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetCollectContinuation extends ContinuationImpl {
    public EntryRepository L$0;
    public Object L$1;
    public Set L$2;
    public long J$0;
    public Object result;
    public int label;

    public SetCollectContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call so the suspend function restores its saved state.
        this.label |= 0x80000000;
        return UiHelpersKt.loadEntriesForDates(null, null, null, null, this);
    }
}
