/*
 * Immutable counts of scales, tags and windows from a finished import, compared and hashed field
 * by field.
 */
package backup;

/**
 * Import result of a successful import.
 */
public final class SuccessResult implements ImportResult {
    public final int scales;
    public final int tags;
    public final int windows;

    public SuccessResult(int scales, int tags, int windows) {
        this.scales = scales;
        this.tags = tags;
        this.windows = windows;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SuccessResult)) {
            return false;
        } else {
            SuccessResult that = (SuccessResult) other;
            if (this.scales != that.scales) {
                return false;
            } else if (this.tags != that.tags) {
                return false;
            } else {
                return this.windows == that.windows;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.scales);
       // This is the usual 31-based mix: scales 1, tags 2 and windows 3 give 31*(31*1+2)+3 = 1026.
       return 31 * (31 * result + Integer.hashCode(this.tags)) + Integer.hashCode(this.windows);

    }

    @Override
    public final String toString() {
        // The text names the type Success, not SuccessResult.
        return "Success(scales=" + this.scales + ", tags=" + this.tags + ", windows=" + this.windows + ")";
    }
}
