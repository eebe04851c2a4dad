/*
 * Groups the three lists of a sync step in one value. Equality and hashing use inserts, updates
 * and deleteIds in that order, and the lists are kept as passed, without copying.
 */
package backup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows to insert, rows to update and ids to delete.
 */
public final class RowChanges<T, K> {
    public final ArrayList<T> inserts;
    public final ArrayList<T> updates;
    public final ArrayList<K> deleteIds;

    public RowChanges(ArrayList<T> inserts,
                      ArrayList<T> updates,
                      ArrayList<K> deleteIds) {

        this.inserts = inserts;
        this.updates = updates;
        this.deleteIds = deleteIds;
    }

    /**
     * Diffs local rows against the file's rows by id: file rows with a new id are inserts, file
     * rows that differ from the local row of their id are updates, local ids absent from the file
     * are deletions.
     */
    @SuppressWarnings("unchecked")
    public static <T, K> RowChanges<T, K> compute(List<? extends T> before, List<? extends T> file) {
        Map<K, T> local = new HashMap<>();
        for (T row : before) local.put((K) BackupIds.idOf(row), row);
        Set<K> fileIds = new HashSet<>();
        ArrayList<T> inserts = new ArrayList<>();
        ArrayList<T> updates = new ArrayList<>();
        for (T row : file) {
            K id = (K) BackupIds.idOf(row);
            fileIds.add(id);
            T existing = local.get(id);
            if (existing == null) inserts.add(row);
            else if (!existing.equals(row)) updates.add(row);
        }
        ArrayList<K> deleteIds = new ArrayList<>();
        for (K id : local.keySet()) if (!fileIds.contains(id)) deleteIds.add(id);
        return new RowChanges<>(inserts, updates, deleteIds);
    }

    /* ---------- equals / hashCode / toString ---------- */

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RowChanges)) {
            return false;
        } else {
            RowChanges that = (RowChanges)other;
            // Lists are compared in field order, and the check stops at the first one that
            // differs.
            if (!this.inserts.equals(that.inserts)) {
                return false;
            } else if (!this.updates.equals(that.updates)) {
                return false;
            } else {
                return this.deleteIds.equals(that.deleteIds);
            }
        }
    }

    @Override
    public final int hashCode() {
       int insertsHash = this.inserts.hashCode();
       int updatesHash = this.updates.hashCode();
       // With inserts hashing to 1, updates to 2 and deleteIds to 3: (1*31+2)*31+3 = 1026.
       int result = insertsHash * 31 + updatesHash;
       return result * 31 + this.deleteIds.hashCode();
    }

    @Override
    public final String toString() {
        return "RowChanges(inserts=" + this.inserts + ", updates=" + this.updates + ", deleteIds=" + this.deleteIds + ")";
    }
}
