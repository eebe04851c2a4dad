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
            EntryBundle var2 = (EntryBundle)other;
            // The entry uses EntryRecord's own equality; values and tagIds use list equality, so
            // element order counts.
            if (!this.entry.equals(var2.entry)) {
                return false;
            } else if (!this.values.equals(var2.values)) {
                return false;
            } else {
                return this.tagIds.equals(var2.tagIds);
            }
        }
    }

    @Override
    public final int hashCode() {
        int var1 = this.entry.hashCode();
        int var2 = this.values.hashCode();
       // With an entry hash of 2, values of 3 and tagIds of 4: (2*31+3)*31+4 = 2019.
       int var3 = var1 * 31 + var2;
        return var3 * 31 + this.tagIds.hashCode();
    }

    @Override
    public final String toString() {
        return "EntryBundle(entry=" + this.entry + ", values=" + this.values + ", tagIds=" + this.tagIds + ")";
    }
}
