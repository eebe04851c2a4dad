/*
 * Resume frame for ConfigImporter.importConfig: it stores the delivered result, sets the top bit
 * of flags and calls importConfig on the owner again with null arguments, so state lives in these
 * fields.
 */
package backup;

import coroutines.SuspendFrame;

/**
 * Suspended state of {@code ConfigImporter.importConfig}.
 */
public final class ImportConfigContinuation extends SuspendFrame {
    public Object target;
    public Object argument;
    public Object result;
    public int flags;
    public final ConfigImporter owner;

    public ImportConfigContinuation(ConfigImporter owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return owner.importConfig(null, null, this);
    }
}
