/*
 * Wraps an Android SQLiteStatement and forwards each execution method to it unchanged. It exposes
 * them through O1.i_2 alongside what j_2 provides for the same statement.
 */
package P1;

import android.database.sqlite.SQLiteStatement;

public final class k extends j_2 implements O1.i_2 {
    public final SQLiteStatement g;

    public k(SQLiteStatement statement) {
        super(statement);
        this.g = statement;
    }

    @Override
    public final void execute() {
        this.g.execute();
    }

    @Override
    public final long executeInsert() {
        // Returns the new row ID, or -1 if the insert failed, as SQLiteStatement defines.
        return this.g.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return this.g.executeUpdateDelete();
    }

    @Override
    public final long simpleQueryForLong() {
        // Reads the first column of the first row; SQLiteStatement throws SQLiteDoneException when
        // the query returns no rows.
        return this.g.simpleQueryForLong();
    }

    @Override
    public final String simpleQueryForString() {
        return this.g.simpleQueryForString();
    }
}
