/*
 * Binds a Boolean to a one-argument Boolean callback so it can be called with no arguments; each
 * invoke boxes the stored value, passes it on and returns Unit.INSTANCE.
 */
package app.charts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanCallbackAction implements Function0<Unit> {

    public final Function1<Boolean, Unit> callback;

    public final boolean value;

    public BooleanCallbackAction(Function1<Boolean, Unit> callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        this.callback.invoke(Boolean.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
