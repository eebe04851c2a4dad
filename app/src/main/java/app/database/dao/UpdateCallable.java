/*
 * Runs one delete keyed by a single id on an EntryDao_Impl, choosing by kind among the DAO's shared
 * statements for entry tags, entries and entry values. Each branch acquires the compiled
 * statement, binds the id to its placeholder, executes it inside a transaction and returns Unit,
 * so callers never see a row count.
 */
package app.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateCallable implements Callable {
    public final int kind;
    public final EntryDao_Impl dao;
    public final long id;
    @Override
    public final Object call() {
        // Kinds other than 0 and 1 all fall through to the entry-values statement.
        switch (kind) {
            case 0:
                androidx.room.RoomDatabase __db = dao.__db;
                androidx.room.SharedSQLiteStatement __stmt = dao.deleteEntryTagsStatement;
                SupportSQLiteStatement _stmt = __stmt.acquire();
                // The id fills placeholder 1 before the try; beginning, executing and committing
                // all sit inside it, so the statement is released whatever they throw.
                _stmt.bindLong(1, this.id);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        // Without this mark, endTransaction rolls the delete back.
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Hands the statement back to the DAO's shared holder so the next caller can
                    // reuse it.
                    __stmt.release(_stmt);
                }
            case 1:
                androidx.room.RoomDatabase __db_1 = dao.__db;
                androidx.room.SharedSQLiteStatement __stmt_1 = dao.deleteEntryStatement;
                SupportSQLiteStatement _stmt_1 = __stmt_1.acquire();
                _stmt_1.bindLong(1, this.id);
                try {
                    __db_1.beginTransaction();
                    try {
                        _stmt_1.executeUpdateDelete();
                        __db_1.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db_1.endTransaction();
                    }
                } finally {
                    __stmt_1.release(_stmt_1);
                }
            default:
                androidx.room.RoomDatabase __db_2 = dao.__db;
                androidx.room.SharedSQLiteStatement __stmt_2 = dao.deleteEntryValuesStatement;
                SupportSQLiteStatement _stmt_2 = __stmt_2.acquire();
                _stmt_2.bindLong(1, this.id);
                try {
                    __db_2.beginTransaction();
                    try {
                        _stmt_2.executeUpdateDelete();
                        __db_2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db_2.endTransaction();
                    }
                } finally {
                    __stmt_2.release(_stmt_2);
                }
        }
    }

    public UpdateCallable(EntryDao_Impl dao, long id, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.id = id;
    }
}
