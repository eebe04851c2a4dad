/*
 * Sums up how a scale is used: an entry count and the smallest and largest value. Equality uses
 * count, then min, then max, with Float.compare; the hash mixes them in that same order.
 */
package backup;

/**
 * Usage of a scale: number of entries and the min and max values.
 */
public final class ScaleUsage {
    public final int entryCount;
    public final float minValue;
    public final float maxValue;

    /**
     * Arguments come as min, max, count, which differs from the field order.
     */
    public ScaleUsage(float minValue, float maxValue, int entryCount) {
        this.entryCount = entryCount;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScaleUsage)) {
            return false;
        } else {
            ScaleUsage that = (ScaleUsage) other;
            if (this.entryCount != that.entryCount) {
                return false;
            } else if (Float.compare(this.minValue, that.minValue) != 0) {
                return false;
            } else {
                return Float.compare(this.maxValue, that.maxValue) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.entryCount);
        result = (result * 31 + Float.hashCode(this.minValue)) * 31;
        // The max value's hash is added last, without a further multiply.
        return Float.hashCode(this.maxValue) + result;
    }

    @Override
    public final String toString() {
        return "ScaleUsage(entryCount=" + this.entryCount + ", minValue=" + this.minValue + ", maxValue=" + this.maxValue + ")";
    }
}
