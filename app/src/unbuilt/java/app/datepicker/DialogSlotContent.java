/*
 * Builds one of three variants chosen by index, and always returns s3.y_2.a. Each variant passes
 * P.z_2.b a TopBarTitle made from state and a CallbackContent made from onAction, each tagged with
 * a per-branch code.
 */
package app.datepicker;

import S.Z_2;

import app.common.CallbackContent;

public final class DialogSlotContent implements F3.e_2 {
    public final int index;
    public final Z_2 state;
    public final F3.a_2 onAction;

    public DialogSlotContent(Z_2 state, F3.a_2 onAction, int index) {
        this.index = index;
        this.state = state;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        S.p_2 composer = (S.p_2) p1;
        int changed = ((Number) p2).intValue();
        switch (this.index) {
            case 0: {
                // When the low two bits of changed equal 2 and composer.x() returns true, the
                // branch calls composer.L() and skips P.z_2.b.
                if ((changed & 3) == 2 && composer.x()) {
                    composer.L();
                    return s3.y_2.a;
                }
                // Index 0 uses TopBarTitle code 2 and CallbackContent code 8. Index 1 uses 4 and
                // 14, and any other index uses 8 and 24.
                P.z_2.b(a0.f_2.b(935701704, new TopBarTitle(this.state, 2), composer), null,
                        a0.f_2.b(-567396602, new CallbackContent(this.onAction, 8), composer), null, 0.0f, null, null, composer, 390, 250);
                return s3.y_2.a;
            }
            case 1: {
                if ((changed & 3) == 2 && composer.x()) {
                    composer.L();
                    return s3.y_2.a;
                }
                P.z_2.b(a0.f_2.b(1452429807, new TopBarTitle(this.state, 4), composer), null,
                        a0.f_2.b(1979823857, new CallbackContent(this.onAction, 14), composer), null, 0.0f, null, null, composer, 390, 250);
                return s3.y_2.a;
            }
            default: {
                // This is the same test as in the other branches, inverted so that the P.z_2.b
                // call comes first.
                if ((changed & 3) != 2 || !composer.x()) {
                    P.z_2.b(a0.f_2.b(636399599, new TopBarTitle(this.state, 8), composer), null,
                            a0.f_2.b(-1286850831, new CallbackContent(this.onAction, 24), composer), null, 0.0f, null, null, composer, 390, 250);
                } else {
                    composer.L();
                }
            }
        }
        return s3.y_2.a;
    }
}
