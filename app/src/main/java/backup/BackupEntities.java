/*
 * Carries everything read from a backup in one value: the schema version and the lists of scales,
 * windows, tags, entries and tag categories. Equality checks the version first and then each list
 * in declaration order, stopping at the first mismatch. The hash mixes the same fields in the same
 * order, which keeps it consistent with equals.
 */
package backup;

import java.util.ArrayList;
import java.util.List;

import app.backup.EntryBundle;
import app.database.entity.TagCategoryRecord;
import app.model.PromptWindow;
import app.model.Scale;
import app.model.Tag;

public final class BackupEntities {

    public final int schemaVersion;

    public final ArrayList<Scale> scales;

    public final ArrayList<PromptWindow> windows;

    /**
     * tags is declared as a List while the others are ArrayLists; equality still compares contents
     * and order.
     */
    public final List<Tag> tags;

    public final ArrayList<EntryBundle> entries;

    public final ArrayList<TagCategoryRecord> tagCategories;

    /**
     * The lists are stored as passed in; the constructor makes no copies.
     */
    public BackupEntities(int schemaVersion, ArrayList<Scale> scales, ArrayList<PromptWindow> windows,
                          List<Tag> tags, ArrayList<EntryBundle> entries,
                          ArrayList<TagCategoryRecord> tagCategories) {
        this.schemaVersion = schemaVersion;
        this.scales = scales;
        this.windows = windows;
        this.tags = tags;
        this.entries = entries;
        this.tagCategories = tagCategories;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BackupEntities)) {
            return false;
        } else {
            BackupEntities that = (BackupEntities)other;
            if (this.schemaVersion != that.schemaVersion) {
                return false;
            } else if (!this.scales.equals(that.scales)) {
                return false;
            } else if (!this.windows.equals(that.windows)) {
                return false;
            } else if (!this.tags.equals(that.tags)) {
                return false;
            } else if (!this.entries.equals(that.entries)) {
                return false;
            } else {
                return this.tagCategories.equals(that.tagCategories);
            }
        }
    }

    @Override
    public final int hashCode() {
        // With version 2 and five empty lists (each hashes to 1), the steps give 2, 63, 1954,
        // 60575, 1877826 and 58212607.
        int result = Integer.hashCode(this.schemaVersion);
        result = result * 31 + this.scales.hashCode();
        result = result * 31 + this.windows.hashCode();
        result = result * 31 + this.tags.hashCode();
        result = result * 31 + this.entries.hashCode();
        return result * 31 + this.tagCategories.hashCode();
    }

    @Override
    public final String toString() {
        return "BackupEntities(schemaVersion=" + this.schemaVersion + ", scales=" + this.scales + ", windows=" + this.windows + ", tags=" + this.tags + ", entries=" + this.entries + ", tagCategories=" + this.tagCategories + ")";
    }
}
