/*
 * Navigator annotated with "dialog" whose a() returns a DialogDestination. d() hands each new
 * entry to b().f. e() passes the popped entry to b().e, then applies b().b to every entry listed
 * after it.
 */
package app.navigation;

import J1.B_2;
import J1.K_2;
import J1.V_2;
import J1.W_2;
import J1.m_2;

import T3.T_2;

import a0.a_2;

import java.util.List;

@V_2("dialog")
public final class DialogNavigator extends W_2 {
    @Override
    public final B_2 a() {
        a_2 lambda = NavTransitionDefaults.content;
        return new DialogDestination(this);
    }

    @Override
    public final void d(List list, K_2 options) {
        for (m_2 entry : (List<m_2>) list) {
            b().f(entry);
        }
    }

    @Override
    public final void e(m_2 entry, boolean z2) {
        b().e(entry, z2);
        // The index is looked up after b().e has run, against the list that b().f.f holds at that
        // moment.
        int index = t3.l_2.F((Iterable) ((T_2) b().f.f).getValue(), entry);
        int i = 0;
        for (Object obj : (Iterable) ((T_2) b().f.f).getValue()) {
            int i2 = i + 1;
            // The counter can go negative only through int overflow; in that case an exception is
            // thrown before any entry is touched.
            if (i < 0) {
                t3.m_2.s();
                throw null;
            }
            m_2 entry2 = (m_2) obj;
            // Entries above the popped one are marked complete as well.
            if (i > index) {
                b().b(entry2);
            }
            i = i2;
        }
    }
}
