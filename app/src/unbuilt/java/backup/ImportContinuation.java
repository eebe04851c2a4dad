/*
 * Resume frame for ConfigSerializer.importBackup that holds the source, the password characters,
 * the plain and JSON text, an index, and the item, row and result lists; invokeSuspend stores the
 * result, sets the top bit of flags and calls importBackup again with this frame.
 */
package backup;

import coroutines.SuspendFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Suspended state of {@code ConfigSerializer.importBackup}.
 */
public final class ImportContinuation extends SuspendFrame {
    public ConfigSerializer serializer;
    public String source;
    public char[] password;
    public String plain;

    public int index;
    public List items;
    public List rows;
    public ArrayList results;
    public String json;
    public Object result;
    public int flags;
    public final ConfigSerializer owner;

    public ImportContinuation(ConfigSerializer owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return owner.importBackup(null, this);
    }
}
