package P0;

import Q3.u_2;

public final class g_2 extends w3.a_2 implements u_2 {
    /**
     * The key comes from h_2, which builds the single shared instance.
     */
    public g_2(w3.h_2 key) {
        super(key);
    }

    // Exceptions reaching this handler are ignored.
    @Override
    public final void m(Throwable exception, w3.i_2 context) {
    }
}
