/*
 * Supplies the SQL text for one reusable statement, picked by kind when the instance is built. The
 * shared-statement base class compiles that text and hands the compiled statement out through
 * acquire and back through release. The switch covers entries, their values and tags, scales,
 * prompt windows, tag categories and the work scheduling tables. Any kind outside 0 to 28 falls to
 * the stop_reason update. Placeholders are positional, so callers bind values in the order the
 * question marks appear in the chosen text.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class QueryStatement extends SharedSQLiteStatement {
    // Selects which of the shared statements this instance prepares.
    public final int kind;
    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM entry_tag WHERE entryId = ?";
            case 1:
                return "DELETE FROM entry WHERE id = ?";
            case 2:
                return "DELETE FROM entry_value WHERE entryId = ?";
            case 3:
                return "DELETE FROM prompt_window WHERE id = ?";
            case 4:
                // Binds the archived flag first and the scale id second.
                return "UPDATE scale SET archived = ? WHERE id = ?";
            case 5:
                // Deletes entries that have a value on the given scale and none on any other
                // scale; both placeholders take the same scale id. It reads entry_value, so it
                // must run before kind 6 removes that scale's values, or the first subquery
                // matches nothing and no entry is deleted.
                return "\n        DELETE FROM entry\n        WHERE id IN (SELECT entryId FROM entry_value WHERE scaleId = ?)\n          AND id NOT IN (SELECT entryId FROM entry_value WHERE scaleId != ?)\n        ";
            case 6:
                return "DELETE FROM entry_value WHERE scaleId = ?";
            case 7:
                return "DELETE FROM scale WHERE id = ?";
            case 8:
                // Mirrors each value around the first parameter and clamps the result between the
                // second (lower) and third (upper); the fourth is the scale id. Example: binding
                // 10, 0 and 10, a value of 3 becomes MIN(MAX(7, 0), 10) = 7, and a value of 4
                // becomes 6.
                return "UPDATE entry_value SET value = MIN(MAX(? - value, ?), ?) WHERE scaleId = ?";
            case 9:
                return "UPDATE scale SET sortOrder = ? WHERE id = ?";
            case 10:
                return "UPDATE tag_category SET label = ? WHERE id = ?";
            case 11:
                // Opens a gap at one position: binding 2 moves categories at sortOrder 2 and 3 to
                // 3 and 4, while 0 and 1 stay put.
                return "UPDATE tag_category SET sortOrder = sortOrder + 1 WHERE sortOrder >= ?";
            case 12:
                // Copies every entry link of the tag bound second onto the tag bound first; OR
                // IGNORE drops any copied row that a constraint on entry_tag rejects instead of
                // failing the whole statement.
                return "INSERT OR IGNORE INTO entry_tag (entryId, tagId) SELECT entryId, ? FROM entry_tag WHERE tagId = ?";
            case 13:
                return "DELETE FROM tag WHERE id = ?";
            case 14:
                // Moves a tag to a category at a given sort order and always resets its
                // columnIndex to 0.
                return "UPDATE tag SET category = ?, sortOrder = ?, columnIndex = 0 WHERE id = ?";
            case 15:
                return "DELETE FROM tag_category WHERE id = ?";
            case 16:
                return "DELETE FROM tag WHERE id = ?";
            case 17:
                return "UPDATE tag SET sortOrder = ? WHERE id = ?";
            case 18:
                // Removes the row for a single generation of the work id, whereas kind 19 removes
                // every generation.
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 19:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 20:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 21:
                return "DELETE FROM WorkProgress";
            case 22:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 23:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 24:
                // Sets the override to the largest 64-bit value, but only when the bound
                // generation still matches, so an override stored under another generation is left
                // alone.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 25:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 26:
                // Resets schedule_requested_at to -1 on every row outside the listed states; rows
                // in those states keep their value.
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 27:
                // Deletes a row in the listed states only when no dependency row names it as
                // prerequisite of work outside those states; a row with any such dependent
                // survives.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 28:
                // Increments in SQL, so only the id is bound and the new generation builds on
                // whatever the row currently holds.
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            default:
                // Reached by every kind other than 0 to 28.
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
        }
    }

    public QueryStatement(RoomDatabase __db, int kind) {
        // The base class keeps the database that createQuery's text is compiled against.
        super(__db);
        this.kind = kind;
    }
}
