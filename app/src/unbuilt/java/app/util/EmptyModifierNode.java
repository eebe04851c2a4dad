/*
 * Provider that matches no key, shared as the single EMPTY instance; asking it for a value always
 * throws IllegalStateException.
 */
package app.util;

import locals.ConversionUtils;

public final class EmptyModifierNode extends ConversionUtils {
    public static final EmptyModifierNode EMPTY = new EmptyModifierNode();

    @Override
    public final boolean matchesKey(FunctionHolder key) {
        return false;
    }

    @Override
    public final Object getValueFor(FunctionHolder key) {
        throw new IllegalStateException("");
    }
}
