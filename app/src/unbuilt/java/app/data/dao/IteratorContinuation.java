package app.data.dao;

import java.util.Iterator;

import app.ui.LabelComposables;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of LabelComposables.processEach across suspensions. On resume the delivered
 * result is stored, then that function is re-entered with this object.
 */
public final class IteratorContinuation extends ContinuationImpl {
    public Repository L$0;
    public Iterator L$1;
    public int I$0;
    public Object result;
    public int label;

    public IteratorContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call so the suspend function restores its saved state.
        this.label |= 0x80000000;
        return LabelComposables.processEach(null, null, this);
    }
}
