/*
 * Holds one history entry together with its value list and tag list, with equality and hashing
 * over all three fields.
 */
package app.data.dao;

import app.model.HistoryEntry;

import java.util.ArrayList;

public final class EntryWithValues {
  public final HistoryEntry entry;
  public final ArrayList values;
  public final ArrayList tags;

  public EntryWithValues(HistoryEntry entry, ArrayList values, ArrayList tags) {
    this.entry = entry;
    this.values = values;
    this.tags = tags;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof EntryWithValues)) {
      return false;
    }
    final EntryWithValues that = (EntryWithValues) other;
    // Fields of this object are used without null checks, so a null entry, values or tags here
    // makes equals and hashCode throw NullPointerException.
    if (!this.entry.equals(that.entry)) {
      return false;
    }
    if (!this.values.equals(that.values)) {
      return false;
    }
    if (!this.tags.equals(that.tags)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the hashes as (entry*31 + values)*31 + tags. For hashes 1, 2 and 3 this gives 31,
    // then (2+31)*31 = 1023, then 1026.
    final int _hash = this.entry.hashCode() * 31;
    final int _hash_1 = (this.values.hashCode() + _hash) * 31;
    return this.tags.hashCode() + _hash_1;
  }

  @Override
  public String toString() {
    return "EntryWithValues(entry=" + this.entry + ", values=" + this.values + ", tags=" + this.tags + ")";
  }
}
