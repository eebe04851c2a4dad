/*
 * Writes one HistoryEntry through an EntryDao_Impl inside a transaction: kind 0 inserts it and returns
 * the new row id, and any other kind updates the existing row through the DAO's update adapter and
 * returns Unit.
 */
package app.database.dao;

import java.util.concurrent.Callable;

import app.model.HistoryEntry;
import kotlin.Unit;

public final class InsertCallable implements Callable {
    public final int kind;
    public final EntryDao_Impl dao;
    public final HistoryEntry entity;
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                androidx.room.RoomDatabase __db = dao.__db;
                __db.beginTransaction();
                try {
                    // The long row id is boxed to a Long on return, since call returns Object.
                    long _result = dao.entryInserter.insertAndReturnId(this.entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            default:
                androidx.room.RoomDatabase __db_1 = dao.__db;
                __db_1.beginTransaction();
                try {
                    // The update runs in its own transaction, so a failure here rolls back and no
                    // partial write remains.
                    dao.entryUpdateAdapter.handle(this.entity);
                    __db_1.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db_1.endTransaction();
                }
        }
    }

    public InsertCallable(EntryDao_Impl dao, HistoryEntry entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }
}
