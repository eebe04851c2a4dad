/*
 * Keeps the category DAO and iterator of ConfigImporter.removeStaleNames across suspension; each
 * resume records the result, sets the top bit of flags and calls removeStaleNames again with null
 * arguments and this frame.
 */
package backup;

import coroutines.SuspendFrame;

import dao.CategoryDao;

import java.util.Iterator;

/**
 * Suspended state of {@code ConfigImporter.removeStaleNames}.
 */
public final class RemoveStaleNamesContinuation extends SuspendFrame {
    public CategoryDao categoryDao;
    public Iterator iterator;
    public Object result;
    public int flags;
    public final ConfigImporter owner;

    public RemoveStaleNamesContinuation(ConfigImporter owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return ConfigImporter.removeStaleNames(owner, null, null, this);
    }
}
