/*
 * Holds one row of per-scale usage: scale id, entry count, and a float minimum and maximum, with
 * value equality over all four fields.
 */
package app.database.dao;

public final class ScaleUsageRow {
  public final long scaleId;

  public final int entryCount;

  public final float minValue;

  public final float maxValue;

  /**
   * Parameters arrive as min, max, count, id, unlike the field order, so callers must pass them by
   * this signature.
   */
  public ScaleUsageRow(final float minValue, final float maxValue, final int entryCount,
      final long scaleId) {
    this.scaleId = scaleId;
    this.entryCount = entryCount;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ScaleUsageRow)) {
      return false;
    }
    final ScaleUsageRow row = (ScaleUsageRow) other;
    if (scaleId != row.scaleId) {
      return false;
    }
    if (entryCount != row.entryCount) {
      return false;
    }
    // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
    if (Float.compare(minValue, row.minValue) != 0) {
      return false;
    }
    return Float.compare(maxValue, row.maxValue) == 0;
  }

  @Override
  public final int hashCode() {
    // Folds the fields with multiplier 31; for id 1, count 2 and both bounds 0.0f the steps give
    // 31, 1023 and 31713, and the final hash is 31713.
    int result = Long.hashCode(scaleId) * 31;
    result = (result + Integer.hashCode(entryCount)) * 31;
    result = (result + Float.hashCode(minValue)) * 31;
    return Float.hashCode(maxValue) + result;
  }

  @Override
  public final String toString() {
    return "ScaleUsageRow(scaleId=" + scaleId + ", entryCount=" + entryCount + ", minValue=" + minValue + ", maxValue=" + maxValue + ")";
  }
}
