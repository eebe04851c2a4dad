/*
 * Runs one Tag write on ElratroDaoImpl inside a Room transaction: queryType 0 inserts through
 * insertAdapter and returns the new row id as a Long, and any other value deletes through
 * deleteAdapter and returns Unit.INSTANCE.
 */
package app.data.dao;

import androidx.room.RoomDatabase;

import app.model.Tag;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class WriteCallable implements Callable {
    public final ElratroDaoImpl dao;
    public final Tag entity;
    public final int queryType;

    public WriteCallable(ElratroDaoImpl elratroDaoImpl, Tag tag, int queryType) {
        this.queryType = queryType;
        this.dao = elratroDaoImpl;
        this.entity = tag;
    }

    @Override
    public final Object call() {
        switch (this.queryType) {
            case 0:
                ElratroDaoImpl elratroDaoImpl = this.dao;
                RoomDatabase roomDatabase = elratroDaoImpl.database;
                // endTransaction in the finally commits only after setTransactionSuccessful, so an
                // adapter exception rolls the write back and reaches the caller.
                roomDatabase.beginTransaction();
                try {
                    Long lValueOf = Long.valueOf(
                            elratroDaoImpl.insertAdapter.insertAndReturnId(this.entity));
                    roomDatabase.setTransactionSuccessful();
                    return lValueOf;
                } finally {
                    roomDatabase.endTransaction();
                }
            default:
                ElratroDaoImpl elratroDaoImpl2 = this.dao;
                RoomDatabase roomDatabase2 = elratroDaoImpl2.database;
                roomDatabase2.beginTransaction();
                try {
                    // The delete count from handle is not returned, so a Tag with no matching row
                    // still ends the transaction successfully.
                    elratroDaoImpl2.deleteAdapter.handle(this.entity);
                    roomDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }
}
