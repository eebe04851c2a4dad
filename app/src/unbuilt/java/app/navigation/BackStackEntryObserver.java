/*
 * Keeps one navigation entry's presence in a visible-entries list in step with lifecycle events:
 * it is added on start and removed on stop. With addOnAnyEvent set, it is also added on every
 * event.
 */
package app.navigation;

import J1.m_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.u_2;

public final class BackStackEntryObserver implements s_2 {

    public final boolean addOnAnyEvent;

    public final c0.p_2 visibleEntries;
    public final m_2 entry;

    public BackStackEntryObserver(boolean addOnAnyEvent, c0.p_2 visibleEntries, m_2 entry) {
        this.addOnAnyEvent = addOnAnyEvent;
        this.visibleEntries = visibleEntries;
        this.entry = entry;
    }

    @Override
    public final void b(u_2 owner, o_2 event) {
        m_2 currentEntry = this.entry;
        // The contains checks keep the entry in the list at most once. On ON_STOP with
        // addOnAnyEvent set, the entry is added first and then removed by the later check, so stop
        // still wins.
        if (this.addOnAnyEvent) {
            c0.p_2 entries = this.visibleEntries;
            if (!entries.contains(currentEntry)) {
                entries.add(currentEntry);
            }
        }
        if (event == o_2.ON_START) {
            if (!this.visibleEntries.contains(currentEntry)) {
                this.visibleEntries.add(currentEntry);
            }
        }
        if (event == o_2.ON_STOP) {
            this.visibleEntries.remove(currentEntry);
        }
    }
}
