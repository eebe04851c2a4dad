/*
 * Two-argument callback that passes a prompt window's label, with the first argument cast to p_2,
 * to N5.b; every kind value runs the same code.
 */
package app.charts;

import P.N5;
import S.p_2;
import F3.e_2;
import app.model.PromptWindow;

public final class ChartSeriesContent implements e_2 {

    public final int kind;

    public final PromptWindow window;

    public ChartSeriesContent(PromptWindow promptWindow, int kind) {
        this.kind = kind;
        this.window = promptWindow;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        PromptWindow promptWindow = this.window;
        switch (kind) {
            case 0:
                p_2 composer = (p_2) obj;
                // When the second argument's low two bits equal 2 (for example 6, since 6 & 3 ==
                // 2) and x() returns true, only L() is called. A value such as 5 always passes the
                // label.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    N5.b(promptWindow.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.L();
                    break;
                }
            default:
                p_2 composer2 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    N5.b(promptWindow.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                    break;
                } else {
                    composer2.L();
                    break;
                }
        }
        return s3.y_2.a;
    }
}
