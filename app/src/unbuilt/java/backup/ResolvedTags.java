/*
 * Pairs a tag list with a map of replaced ids; both take part in equality and hashing.
 */
package backup;

import java.util.HashMap;
import java.util.List;

public final class ResolvedTags {
    public final List tags;
    public final HashMap replacedIds;

    public ResolvedTags(List tags, HashMap replacedIds) {
        this.tags = tags;
        this.replacedIds = replacedIds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResolvedTags)) {
            return false;
        } else {
            ResolvedTags that = (ResolvedTags) other;
            // Tags are compared first, so a tag mismatch skips the map comparison.
            if (!this.tags.equals(that.tags)) {
                return false;
            } else {
                return this.replacedIds.equals(that.replacedIds);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.tags.hashCode();
      // For example, a tag hash of 5 and a map hash of 7 give 31*5+7 = 162.
      return 31 * result + this.replacedIds.hashCode();
    }

    @Override
    public final String toString() {
        return "ResolvedTags(tags=" + this.tags + ", replacedIds=" + this.replacedIds + ")";
    }
}
