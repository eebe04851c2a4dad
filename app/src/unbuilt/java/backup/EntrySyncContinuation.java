/*
 * Resume frame for ConfigImporter.upsertMoods that holds the iterator between steps; invokeSuspend
 * records the result, sets the top bit of flags and calls upsertMoods again with null arguments.
 */
package backup;

import coroutines.SuspendFrame;

import java.util.Iterator;

/**
 * Suspended state of {@code ConfigImporter.upsertMoods}.
 */
public final class EntrySyncContinuation extends SuspendFrame {
    public Object target;
    public Object argument;
    public Iterator iterator;
    public Object result;
    public int flags;
    public final ConfigImporter owner;

    public EntrySyncContinuation(ConfigImporter owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return ConfigImporter.upsertMoods(owner, null, null, this);
    }
}
