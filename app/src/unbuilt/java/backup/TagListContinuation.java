/*
 * Resume frame for ContentSource.listAllTags that keeps the tags list; each resume stores the
 * delivered result, sets the top bit of flags and calls listAllTags on the owner again.
 */
package backup;

import coroutines.SuspendFrame;

import java.util.List;

/**
 * Suspended state of {@code ContentSource.listAllTags}.
 */
public final class TagListContinuation extends SuspendFrame {
    public Object target;
    public List tags;
    public Object result;
    public int flags;
    public final ContentSource owner;

    public TagListContinuation(ContentSource owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return owner.listAllTags(this);
    }
}
