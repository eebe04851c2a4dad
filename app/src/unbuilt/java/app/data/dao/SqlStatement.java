/*
 * Supplies the SQL text for one Room shared write statement, chosen by an integer set at
 * construction. Room asks createQuery for the text when it builds the statement, and statementType
 * is final, so one SqlStatement object keeps one fixed statement. Cases 0 to 10 touch the entry,
 * entry_tag, entry_value, scale and tag tables, and the later cases touch SystemIdInfo,
 * WorkProgress and workspec.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SqlStatement extends SharedSQLiteStatement {
    /**
     * Values 0 to 27 pick their own case, and every other value, negative ones included, falls to
     * the last_enqueue_time update.
     */
    public final int statementType;

    public SqlStatement(RoomDatabase roomDatabase, int statementType) {
        super(roomDatabase);
        this.statementType = statementType;
    }

    @Override
    public final String createQuery() {
        switch (this.statementType) {
            case 0:
                return "DELETE FROM entry_tag WHERE entryId = ?";
            case 1:
                return "DELETE FROM entry WHERE id = ?";
            case 2:
                return "DELETE FROM entry_value WHERE entryId = ?";
            case 3:
                return "UPDATE scale SET archived = ? WHERE id = ?";
            case 4:
                // Deletes an entry only when it has a value on the given scale and none on any
                // other scale, with the same scale id bound to both marks; an entry with values on
                // scales 1 and 2 survives deleting scale 1.
                return "\n        DELETE FROM entry\n        WHERE id IN (SELECT entryId FROM entry_value WHERE scaleId = ?)\n          AND id NOT IN (SELECT entryId FROM entry_value WHERE scaleId != ?)\n        ";
            case 5:
                return "DELETE FROM entry_value WHERE scaleId = ?";
            case 6:
                return "DELETE FROM scale WHERE id = ?";
            case 7:
                // Bind order is reference, lower bound, upper bound, scaleId: with binds 10, 0, 10
                // a stored 3 becomes MIN(MAX(7, 0), 10) = 7, and a stored 12 becomes MIN(MAX(-2,
                // 0), 10) = 0.
                return "UPDATE entry_value SET value = MIN(MAX(? - value, ?), ?) WHERE scaleId = ?";
            case 8:
                return "UPDATE scale SET sortOrder = ? WHERE id = ?";
            case 9:
                return "DELETE FROM tag WHERE id = ?";
            case 10:
                return "UPDATE tag SET sortOrder = ? WHERE id = ?";
            case 11:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 12:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 13:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 14:
                return "DELETE FROM WorkProgress";
            case 15:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 16:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 17:
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 18:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 19:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 20:
                // Removes workspec rows in states 2, 3 or 5 only when no dependency row names them
                // as prerequisite_id for a work_spec_id outside those states.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 21:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 22:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 23:
                return "DELETE FROM workspec WHERE id=?";
            case 24:
                return "UPDATE workspec SET state=? WHERE id=?";
            case 25:
                return "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
            case 26:
                return "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
            case 27:
                return "UPDATE workspec SET output=? WHERE id=?";
            default:
                return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
        }
    }
}
