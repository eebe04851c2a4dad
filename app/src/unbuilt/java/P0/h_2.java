/*
 * Exposes one shared g_2 exception handler, built with the t_2.f key and used by e_2.
 */
package P0;

import Q3.t_2;

public final class h_2 {
    public static final g_2 a;

    static {
        t_2 key = t_2.f;
        a = new g_2(key);
    }
}
