/*
 * a() runs one of four sequences over three untyped references, picked by kind. It can pass a
 * dialog entry to the navigator's b().b and drop it from a list, or run a callback and pass third
 * to second.g().f. It can also save or clear a state entry's values, or drop a pending entry from
 * a list and pass it to second.d.g.
 */
package app.navigation;

import J1.W_2;
import J1.m_2;
import S.F_2;

import java.util.Map;

// Dispose action shared by several effects; kind selects which one runs.
public final class ActionRunnable implements F_2 {

    /**
     * The meaning of these references depends on kind; each branch casts them to the types it
     * needs, so a mismatch shows up as a ClassCastException only when a() runs.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionRunnable(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Fixes kind to 3, which a() runs in its default branch, as it does any kind outside 0 to 2.
     */
    public ActionRunnable(c0.p_2 third, Object first, t.k second) {
        this.kind = 3;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void a() {
        int kind = this.kind;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (kind) {
            case 0:
                W_2 navigator = (DialogNavigator) obj3;
                m_2 entry = (m_2) obj2;
                navigator.b().b(entry);
                ((c0.p_2) obj).remove(entry);
                break;
            case 1:
                ((F3.a_2) obj3).invoke();
                ((androidx.lifecycle.u_2) obj2).g().f((J1.p_2) obj);
                break;
            case 2:
                b0.g_2 stateHolder = (b0.g_2) obj2;
                Map registry = stateHolder.a;
                b0.f_2 entry2 = (b0.f_2) obj3;
                // The registry changes only when entry2.b is true. An empty map removes entry2.a's
                // key so no empty record remains; otherwise the map replaces it.
                if (entry2.b) {
                    Map values = entry2.c.a();
                    if (values.isEmpty()) {
                        registry.remove(entry2.a);
                    } else {
                        registry.put(entry2.a, values);
                    }
                }
                stateHolder.b.remove(obj);
                break;
            default:
                c0.p_2 pendingEntries = (c0.p_2) obj;
                Object backStackEntry = obj3;
                pendingEntries.remove(backStackEntry);
                t.k history = (t.k) obj2;
                history.d.g(backStackEntry);
                break;
        }
    }
}
