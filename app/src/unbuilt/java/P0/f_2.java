/*
 * Supplies the shared e2.d_2 instance, built with argument 3, that e_2 uses as its font result
 * cache.
 */
package P0;

import C.u_2;

public abstract class f_2 {
    public static final e2.d_2 a = new e2.d_2(3);

    static {
        new u_2(10);
    }
}
