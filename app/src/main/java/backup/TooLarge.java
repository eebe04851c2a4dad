/*
 * Error value for a backup over the fixed 50 MB limit; it has no fields, so any two instances are
 * equal.
 */
package backup;

/**
 * Import error: the backup is larger than 50 MB.
 */
public final class TooLarge implements AppError {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TooLarge)) {
            return false;
        } else {
            ((TooLarge) other).getClass();
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is that of the constant 50, the same for every instance, as equals requires.
        return Long.hashCode(50L);
    }

    @Override
    public final String toString() {
        return "TooLarge(maxMegabytes=50)";
    }
}
