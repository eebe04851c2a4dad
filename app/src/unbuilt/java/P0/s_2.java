/*
 * Wraps a loaded value with a flag g, which e_2 checks to decide whether the result may stay in
 * its cache.
 */
package P0;

import S.T0_2;

public final class s_2 implements T0_2 {
    public final Object f;
    public final boolean g;

    public s_2(Object value, boolean cacheable) {
        this.f = value;
        this.g = cacheable;
    }

    @Override
    public final Object getValue() {
        return this.f;
    }
}
