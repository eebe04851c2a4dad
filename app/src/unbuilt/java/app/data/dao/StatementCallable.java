/*
 * Wraps one row-id write as a Callable: the constructor stores a selector, an owner DAO and the
 * id, and call picks the owner's shared statement, binds the id, runs it and returns
 * Unit.INSTANCE. All four branches keep one order: acquire, bind, begin, execute, mark successful,
 * end, release.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one single-id write inside a transaction. callType 0 to 2 need an EntryDao owner and any
 * other value needs a ElratroDaoImpl, or the cast throws.
 */
public final class StatementCallable implements Callable {
    /**
     * Picks the statement: 0 uses EntryDao.statementH, 1 uses statementG, 2 uses statementI, and
     * anything else uses ElratroDaoImpl.statement.
     */
    public final int callType;
    public final Object owner;
    /**
     * Bound to placeholder 1 of the chosen statement, because SQLite binding indexes start at 1.
     */
    public final long rowId;

    public StatementCallable(int callType, long rowId, Object owner) {
        this.callType = callType;
        this.owner = owner;
        this.rowId = rowId;
    }

    /**
     * Returns Unit.INSTANCE on success; any SQL error reaches the caller after the rollback and
     * the release have run.
     */
    @Override
    public final Object call() {
        switch (this.callType) {
            case 0:
                // The cast runs before acquire, so a wrong owner type throws ClassCastException
                // without taking a statement.
                EntryDao entryDao = (EntryDao) this.owner;
                RoomDatabase roomDatabase = entryDao.database;
                SharedSQLiteStatement sharedSQLiteStatement =
                        entryDao.statementH;
                // acquire takes the owner's shared statement; the outer finally gives it back even
                // when binding, the write or the transaction throws.
                SupportSQLiteStatement
                        statement = sharedSQLiteStatement.acquire();
                statement.bindLong(1, this.rowId);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // The affected row count is dropped, so zero matching rows still counts as
                        // success.
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                        // endTransaction rolls the write back; on success the return value is
                        // computed before both finally blocks run, the inner one first.
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
            case 1:
                EntryDao entryDao2 = (EntryDao) this.owner;
                RoomDatabase roomDatabase2 = entryDao2.database;
                SharedSQLiteStatement sharedSQLiteStatement2 = entryDao2.statementG;
                SupportSQLiteStatement statement2 = sharedSQLiteStatement2.acquire();
                statement2.bindLong(1, this.rowId);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        statement2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(statement2);
                }
            case 2:
                EntryDao entryDao3 = (EntryDao) this.owner;
                RoomDatabase roomDatabase3 = entryDao3.database;
                SharedSQLiteStatement sharedSQLiteStatement3 =
                        entryDao3.statementI;
                SupportSQLiteStatement
                        statement3 = sharedSQLiteStatement3.acquire();
                statement3.bindLong(1, this.rowId);
                try {
                    roomDatabase3.beginTransaction();
                    try {
                        statement3.executeUpdateDelete();
                        roomDatabase3.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase3.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement3.release(statement3);
                }
            default:
                // The default branch uses ElratroDaoImpl.statement with the same bind,
                // transaction and release order.
                ElratroDaoImpl elratroDaoImpl = (ElratroDaoImpl) this.owner;
                RoomDatabase roomDatabase4 = elratroDaoImpl.database;
                SharedSQLiteStatement sharedSQLiteStatement4 =
                        elratroDaoImpl.statement;
                SupportSQLiteStatement
                        statement4 = sharedSQLiteStatement4.acquire();
                statement4.bindLong(1, this.rowId);
                try {
                    roomDatabase4.beginTransaction();
                    try {
                        statement4.executeUpdateDelete();
                        roomDatabase4.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase4.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement4.release(statement4);
                }
        }
    }
}
