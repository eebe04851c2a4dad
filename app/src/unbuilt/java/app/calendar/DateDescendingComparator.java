package app.calendar;

import java.time.LocalDate;
import java.util.Comparator;

import collections.ComparatorUtils;

public final class DateDescendingComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // The swapped arguments put later dates first. Inputs that are not LocalDate throw
        // ClassCastException.
        return ComparatorUtils.compareValues((LocalDate) second, (LocalDate) first);
    }
}
