package app.datepicker;

import androidx.compose.material3.SelectableDates;

import java.time.LocalDate;

/**
 * Both bounds are inclusive; the year bound follows the system clock on each call, while maxMillis
 * stays fixed.
 */
public final class DateRangeValidator implements SelectableDates {
    public final long maxMillis;

    public DateRangeValidator(long maxMillis) {
        this.maxMillis = maxMillis;
    }

    // Years up to the current one are selectable.
    @Override
    public final boolean isSelectableYear(int year) {
        return year <= LocalDate.now().getYear();
    }

    // Dates up to the given limit are selectable.
    @Override
    public final boolean isSelectableDate(long utcTimeMillis) {
        return utcTimeMillis <= this.maxMillis;
    }
}
