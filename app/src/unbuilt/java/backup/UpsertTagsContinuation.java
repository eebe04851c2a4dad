/*
 * Saves the locals of ConfigImporter.upsertTags across suspension. On resume it stores the
 * delivered result, sets the top bit of flags and calls upsertTags again with null arguments and
 * this frame, so the inputs must come from these fields.
 */
package backup;

import coroutines.SuspendFrame;

import java.util.Iterator;

/**
 * Suspended state of {@code ConfigImporter.upsertTags}.
 */
public final class UpsertTagsContinuation extends SuspendFrame {
    public Object target;
    public Object argument;
    public Object item;
    public Iterator iterator;
    public ConfigImporter scaleRef;
    public String name;
    public long startTime;
    public long endTime;
    public Object result;
    public int flags;
    public final ConfigImporter owner;

    public UpsertTagsContinuation(ConfigImporter owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return ConfigImporter.upsertTags(owner, null, null, this);
    }
}
