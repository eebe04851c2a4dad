/*
 * Two-argument callback that picks one of two fixed labels from selected and passes it, with the
 * first argument cast to p_2, to N5.b. Kind 1 chooses between "Absolute" and "Auto-fit". Kinds 0
 * and 2, and any other value, share the "All"/"Clear" pair.
 */
package app.charts;

import P.N5;
import S.p_2;
import F3.e_2;

public final class OptionLabelContent implements e_2 {

    public final int kind;

    public final boolean selected;

    public OptionLabelContent(int kind, boolean selected) {
        this.kind = kind;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        boolean selected = this.selected;
        switch (kind) {
            case 0:
                p_2 composer = (p_2) obj;
                // Every branch uses the same gate: when the second argument's low two bits equal 2
                // and x() returns true, only L() is called and no label is passed.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    N5.b(selected ? "All" : "Clear", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.L();
                    break;
                }
            case 1:
                p_2 composer2 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    // For example, kind 1 with selected false passes "Auto-fit".
                    N5.b(selected ? "Absolute" : "Auto-fit", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                    break;
                } else {
                    composer2.L();
                    break;
                }
            case 2:
                p_2 composer3 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.x()) {
                    N5.b(selected ? "All" : "Clear", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                    break;
                } else {
                    composer3.L();
                    break;
                }
            // Any kind above 2, and any negative kind, lands here and behaves exactly like kinds 0
            // and 2.
            default:
                p_2 composer4 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.x()) {
                    N5.b(selected ? "All" : "Clear", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131070);
                    break;
                } else {
                    composer4.L();
                    break;
                }
        }
        return s3.y_2.a;
    }
}
