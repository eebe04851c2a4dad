/*
 * Sorts dates latest first; since Kotlin's compareValues ranks null lowest, the swapped call also
 * puts null dates last.
 */
package app.calendar;

import java.time.LocalDate;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DateDescendingComparator implements Comparator<LocalDate> {

    @Override
    public final int compare(LocalDate first, LocalDate second) {
        // The swapped arguments put later dates first.
        return ComparisonsKt.compareValues(second, first);
    }
}
