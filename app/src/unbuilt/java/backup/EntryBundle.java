/*
 * Value that keeps one entry record with its values and tag ids, as they were passed in. Equality
 * and hashing go over entry, values and tagIds in that order.
 */
package backup;

import entities.EntryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry together with its values and tag ids.
 */
public final class EntryBundle {
    public final EntryRecord entry;
    public final ArrayList values;
    public final List tagIds;

    public EntryBundle(EntryRecord entry, ArrayList values, List tagIds) {
        this.entry = entry;
        this.values = values;
        this.tagIds = tagIds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EntryBundle)) {
            return false;
        } else {
            EntryBundle that = (EntryBundle)other;
            // The entry uses EntryRecord's own equality; values and tagIds use list equality, so
            // element order counts.
            if (!this.entry.equals(that.entry)) {
                return false;
            } else if (!this.values.equals(that.values)) {
                return false;
            } else {
                return this.tagIds.equals(that.tagIds);
            }
        }
    }

    @Override
    public final int hashCode() {
        int entryHash = this.entry.hashCode();
        int valuesHash = this.values.hashCode();
       // With an entry hash of 2, values of 3 and tagIds of 4: (2*31+3)*31+4 = 2019.
       int result = entryHash * 31 + valuesHash;
        return result * 31 + this.tagIds.hashCode();
    }

    @Override
    public final String toString() {
        return "EntryBundle(entry=" + this.entry + ", values=" + this.values + ", tagIds=" + this.tagIds + ")";
    }
}
