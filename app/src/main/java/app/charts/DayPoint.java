/*
 * Immutable pair of a day offset and a float, used as one point of a chart series; equals,
 * hashCode and toString all derive from both fields.
 */
package app.charts;

public final class DayPoint {
    public final int dayIndex;

    public final float value;

    public DayPoint(int dayIndex, float value) {
        this.dayIndex = dayIndex;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DayPoint)) {
            return false;
        }
        DayPoint dayPoint = (DayPoint) other;
        // Float.compare treats two NaN values as equal and keeps 0.0 and -0.0 apart, which matches
        // Float.hashCode below.
        return this.dayIndex == dayPoint.dayIndex && Float.compare(this.value, dayPoint.value) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.value) + (Integer.hashCode(this.dayIndex) * 31);
    }

    @Override
    public final String toString() {
        return "DayPoint(dayIndex=" + this.dayIndex + ", value=" + this.value + ')';
    }
}
