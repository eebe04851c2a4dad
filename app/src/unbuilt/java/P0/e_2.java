/*
 * Resolves font requests through the shared cache from f_2.a. b first adjusts the weight, and a
 * then looks up the request in cache.b under a lock on cache.a. On a miss, or when the cached
 * entry's g flag is false, a c4_2 action loads the font. The result is stored only if its g flag
 * is set. Lookup and store use two separate synchronized blocks, and loading runs outside the
 * lock.
 */
package P0;

import B.H_2;

import C.u_2;

import P.c4_2;

import Q3.o0_2;
import Q3.y_2;

public final class e_2 implements d_2 {
    public final u_2 a;
    public final p_2 b;
    public final e2.d_2 c;
    public final h_2 d;
    public final u_2 e;

    public e_2(u_2 loader, a_2 interceptor) {
        e2.d_2 cache = f_2.a;
        w3.j_2 context = w3.j_2.f;
        h_2 handlers = new h_2();
        R3.d_2 baseContext = S0.g_2.a;
        g_2 exceptionHandler = h_2.a;
        // The context built from the exception handler, base context, context and a new o0_2 is
        // passed to y_2.a, and the return value is discarded.
        y_2.a(m3.a_2.r(exceptionHandler, baseContext).plus(context).plus(new o0_2(null)));
        u_2 asyncCache = new u_2(11, false);
        this.a = loader;
        this.b = interceptor;
        this.c = cache;
        this.d = handlers;
        this.e = asyncCache;
        new H_2(25, this);
    }

    public final s_2 a(r_2 request) {
        e2.d_2 cache = this.c;
        c4_2 loadAction = new c4_2(this, 3, request);
        s_2 result;
        synchronized ((u_2) cache.a) {
            result = (s_2) ((O0.b_2) cache.b).a(request);
            if (result != null) {
                // A cached entry is returned only when its g flag is true; otherwise it is removed
                // and the font is loaded again.
                if (result.g) {
                    return result;
                }
                ((O0.b_2) cache.b).c(request);
            }
        }
        try {
            // Loading runs without holding the lock, so two threads asking for the same request
            // can both load it.
            result = (s_2) loadAction.invoke(new c4_2(cache, 4, request));
        } catch (Exception e) {
            throw new IllegalStateException("Could not load font", e);
        }
        synchronized ((u_2) cache.a) {
            // Checks again for an entry because another thread may have stored one while the lock
            // was released; in that case the earlier entry is kept and this result is only
            // returned.
            if (((O0.b_2) cache.b).a(request) == null && result.g) {
                ((O0.b_2) cache.b).b(request, result);
            }
        }
        return result;
    }

    public final s_2 b(q_2 family, k weight, int style, int synthesis) {
        // Adjusting the weight before building r_2 means the cache key holds the adjusted weight,
        // not the caller's.
        k adjustedWeight = this.b.a(weight);
        return a(new r_2(family, adjustedWeight, style, synthesis, null));
    }
}
