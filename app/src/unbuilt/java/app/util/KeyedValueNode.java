/*
 * Serves one entry as a value provider: it answers only for the entry's own key, compared by
 * identity, and fails for any other key.
 */
package app.util;

import errors.ListsKt;

import locals.ConversionUtils;

/**
 * Provides the value of a single entry for the entry's own key only.
 */
public final class KeyedValueNode extends ConversionUtils {
    public ModifierLocalEntry entry;

    @Override
    public final boolean matchesKey(FunctionHolder fun) {
        return fun == entry.getKey();
    }

    @Override
    public final Object getValueFor(FunctionHolder fun) {
        if (fun == entry.getKey()) {
            return entry.getValue();
        }

        ListsKt.fail("Check failed.");
        throw null;
    }
}
