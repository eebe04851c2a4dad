/*
 * Resume frame for ConfigImporter.loadSnapshot that holds tag and id lists and the current item;
 * invokeSuspend records the result, sets the top bit of flags and calls loadSnapshot again with
 * this frame.
 */
package backup;

import coroutines.SuspendFrame;

import java.util.List;

/**
 * Suspended state of {@code ConfigImporter.loadSnapshot}.
 */
public final class TagSyncContinuation extends SuspendFrame {
    public Object target;

    public List tags;
    public List ids;
    public Object item;
    public Object result;

    public int flags;
    public final ConfigImporter owner;

    public TagSyncContinuation(ConfigImporter owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return ConfigImporter.loadSnapshot(owner, null, this);
    }
}
