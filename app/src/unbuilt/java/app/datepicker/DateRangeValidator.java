package app.datepicker;

import P.G4;

import java.time.LocalDate;

/**
 * Both bounds are inclusive; the year bound follows the system clock on each call, while maxMillis
 * stays fixed.
 */
public final class DateRangeValidator implements G4 {
    public final long maxMillis;

    public DateRangeValidator(long maxMillis) {
        this.maxMillis = maxMillis;
    }

    // Years up to the current one are selectable.
    @Override
    public final boolean a(int i) {
        return i <= LocalDate.now().getYear();
    }

    // Dates up to the given limit are selectable.
    @Override
    public final boolean b(long j) {
        return j <= this.maxMillis;
    }
}
