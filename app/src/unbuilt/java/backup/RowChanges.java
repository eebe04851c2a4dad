/*
 * Groups the three lists of a sync step in one value. Equality and hashing use inserts, updates
 * and deleteIds in that order, and the lists are kept as passed, without copying.
 */
package backup;

import java.util.ArrayList;

/**
 * Rows to insert, rows to update and ids to delete.
 */
public final class RowChanges {
    public final ArrayList inserts;
    public final ArrayList updates;
    public final ArrayList deleteIds;

    public RowChanges(ArrayList inserts,
                      ArrayList updates,
                      ArrayList deleteIds) {

        this.inserts = inserts;
        this.updates = updates;
        this.deleteIds = deleteIds;
    }

    /* ---------- equals / hashCode / toString ---------- */

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RowChanges)) {
            return false;
        } else {
            RowChanges var2 = (RowChanges)other;
            // Lists are compared in field order, and the check stops at the first one that
            // differs.
            if (!this.inserts.equals(var2.inserts)) {
                return false;
            } else if (!this.updates.equals(var2.updates)) {
                return false;
            } else {
                return this.deleteIds.equals(var2.deleteIds);
            }
        }
    }

    @Override
    public final int hashCode() {
       int var1 = this.inserts.hashCode();
       int var2 = this.updates.hashCode();
       // With inserts hashing to 1, updates to 2 and deleteIds to 3: (1*31+2)*31+3 = 1026.
       int var3 = var1 * 31 + var2;
       return var3 * 31 + this.deleteIds.hashCode();
    }

    @Override
    public final String toString() {
        return "RowChanges(inserts=" + this.inserts + ", updates=" + this.updates + ", deleteIds=" + this.deleteIds + ")";
    }
}
