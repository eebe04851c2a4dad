/*
 * Result value holding the conflicts for an import that could not proceed; equality, hash and text
 * all derive from that one list.
 */
package backup;

import java.util.ArrayList;

/**
 * Import result: the backup is incompatible.
 *
 * @property conflicts The conflicts that were found.
 */
public final class IncompatibleBackup implements ImportResult {
    public final ArrayList<MoodConfigIssue> conflicts;

    public IncompatibleBackup(ArrayList<MoodConfigIssue> conflicts) {
        this.conflicts = conflicts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IncompatibleBackup)) {
            return false;
        } else {
            IncompatibleBackup that = (IncompatibleBackup) other;
            // ArrayList equality compares elements pairwise in order.
            return this.conflicts.equals(that.conflicts);
        }
    }

    @Override
    public final int hashCode() {
        return this.conflicts.hashCode();
    }

    @Override
    public final String toString() {
        return "Incompatible(conflicts=" + this.conflicts + ")";
    }
}
