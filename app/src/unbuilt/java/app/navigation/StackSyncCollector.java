/*
 * Each run walks the current transitionEntries set against two lists: the navigator's b().e.f
 * value and visibleEntries. An entry still present in either list is left alone for a later run,
 * and only the others reach b().b.
 */
package app.navigation;

import J1.W_2;
import J1.m_2;

import S.Z_2;

import T3.T_2;

import java.util.List;
import java.util.Set;

public final class StackSyncCollector extends y3.j_2 implements F3.e_2 {

    public final DialogNavigator navigator;

    public final c0.p_2 visibleEntries;
    public final Z_2 transitionEntries;

    public StackSyncCollector(Z_2 transitionEntries, DialogNavigator dialogNavigator, c0.p_2 visibleEntries, w3.d_2 continuation) {
        super(2, continuation);
        this.navigator = dialogNavigator;
        this.visibleEntries = visibleEntries;
        this.transitionEntries = transitionEntries;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s3.a_2.e(obj);
        for (m_2 entry : (Set<m_2>) this.transitionEntries.getValue()) {
            W_2 navigator = this.navigator;
            // Entries that left the back stack and are no longer visible finish their transition.
            if (!((List) ((T_2) navigator.b().e.f).getValue()).contains(entry) && !this.visibleEntries.contains(entry)) {
                navigator.b().b(entry);
            }
        }
        return s3.y_2.a;
    }

    /**
     * Builds a fresh instance through create, which ignores the first argument, runs it at once
     * with Unit, and returns Unit whatever the run produced.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        StackSyncCollector collector = (StackSyncCollector) create(obj, (w3.d_2) obj2);
        s3.y_2 unit = s3.y_2.a;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final w3.d_2 create(Object obj, w3.d_2 continuation) {
        return new StackSyncCollector(this.transitionEntries, this.navigator, this.visibleEntries, continuation);
    }
}
