/*
 * F_2 whose a() only reads kind and does nothing for any value, as do its two private methods.
 */
package app.navigation;

import S.F_2;

public final class ConstantRunnable implements F_2 {

    public final int kind;

    public ConstantRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a() {
        int kind = this.kind;
    }

    private final void noOpFirst() {
    }

    private final void noOpSecond() {
    }
}
