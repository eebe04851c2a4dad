/*
 * Two-argument callback that passes a tag's name, with the first argument cast to p_2, to N5.b;
 * kinds 0 and 1 and every other value run identical branches.
 */
package app.charts;

import P.N5;
import S.p_2;
import F3.e_2;
import app.model.Tag;

public final class SeriesLabelContent implements e_2 {

    public final int kind;

    public final Tag tag;

    public SeriesLabelContent(Tag tag, int kind) {
        this.kind = kind;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // The tag is dereferenced whenever the name is passed, so it must be non-null in that
        // case.
        Tag tag = this.tag;
        switch (kind) {
            case 0:
                p_2 composer = (p_2) obj;
                // A second argument whose low two bits equal 2, such as 2 or 6, calls L() instead
                // of passing the name when x() returns true. Values such as 0, 1 or 3 always pass
                // it.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    N5.b(tag.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.L();
                    break;
                }
            case 1:
                p_2 composer2 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    N5.b(tag.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                    break;
                } else {
                    composer2.L();
                    break;
                }
            default:
                p_2 composer3 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.x()) {
                    N5.b(tag.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                    break;
                } else {
                    composer3.L();
                    break;
                }
        }
        return s3.y_2.a;
    }
}
