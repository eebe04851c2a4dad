package app.util;

import ui.Element;

/**
 * An element that provides a value for a key.
 */
public interface ModifierLocalEntry extends Element {
    /**
     * The provided value.
     */
    Object getValue();

    /**
     * The key the value is provided for.
     */
    FunctionHolder getKey();

}
