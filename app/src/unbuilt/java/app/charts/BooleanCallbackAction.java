package app.charts;

import F3.a_2;
import F3.c_2;

public final class BooleanCallbackAction implements a_2 {

    public final c_2 callback;

    public final boolean value;

    public BooleanCallbackAction(c_2 callback, boolean z2) {
        this.callback = callback;
        this.value = z2;
    }

    /**
     * Each call passes the same boolean captured at construction, boxed, to the callback.
     */
    @Override
    public final Object invoke() {
        this.callback.invoke(Boolean.valueOf(this.value));
        return s3.y_2.a;
    }
}
