/*
 * Runs one write against whichever DAO it is given, each inside that DAO's own database
 * transaction, with the DAO and argument held as Object and cast per kind. Kinds 0 and 1 insert
 * entry values and entry tags and return Unit; kinds 2, 3, 5 and above insert scales, prompt
 * windows, tag categories and tags and return their new row ids. Kind 4 runs the tag-category
 * DAO's delete-by-key statement with a string key. Each kind must come with the matching DAO and
 * argument type, or a cast throws ClassCastException and nothing is committed.
 */
package app.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DaoCallable implements Callable {
    public final int kind;
    // The DAO the work runs on; its type depends on kind.
    public final Object dao;
    /**
     * Cast to ArrayList for kinds 0, 5 and above, to List for kinds 1 to 3, and to String for kind
     * 4.
     */
    public final Object argument;
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                androidx.room.RoomDatabase __db = ((EntryDao_Impl) dao).__db;
                __db.beginTransaction();
                try {
                    ((EntryDao_Impl) dao).entryValueInserter.insert((ArrayList) argument);
                    // Marked only after the whole list is inserted, so an exception partway rolls
                    // back every row already written from that list.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            case 1:
                androidx.room.RoomDatabase __db_1 = ((EntryDao_Impl) dao).__db;
                __db_1.beginTransaction();
                try {
                    ((EntryDao_Impl) dao).entryTagInserter.insert((List) argument);
                    __db_1.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db_1.endTransaction();
                }
            case 2:
                androidx.room.RoomDatabase __db_2 = ((ScaleDao_Impl) dao).__db;
                __db_2.beginTransaction();
                try {
                    // One id per element, in the input list's order; an empty list gives an empty
                    // id list.
                    List<Long> _result = ((ScaleDao_Impl) dao).scaleInserter.insertAndReturnIdsList((List) argument);
                    __db_2.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db_2.endTransaction();
                }
            case 3:
                androidx.room.RoomDatabase __db_3 = ((PromptDaoImpl) dao).__db;
                __db_3.beginTransaction();
                try {
                    List<Long> _result_1 = ((PromptDaoImpl) dao).__insertAdapterOfPromptWindow.insertAndReturnIdsList((List) argument);
                    __db_3.setTransactionSuccessful();
                    return _result_1;
                } finally {
                    __db_3.endTransaction();
                }
            case 4:
                // The statement is acquired before the transaction and given back in the outer
                // finally, so it returns to the DAO even when the delete fails.
                androidx.room.SharedSQLiteStatement __stmt = ((TagCategoryDao_Impl) dao).deleteByKeyStatement;
                androidx.room.RoomDatabase __db_4 = ((TagCategoryDao_Impl) dao).__db;
                SupportSQLiteStatement _stmt = __stmt.acquire();
                // The key fills the statement's single placeholder as text.
                _stmt.bindString(1, (java.lang.String) argument);
                try {
                    __db_4.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db_4.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db_4.endTransaction();
                    }
                } finally {
                    __stmt.release(_stmt);
                }
            case 5:
                androidx.room.RoomDatabase __db_5 = ((TagCategoryDao_Impl) dao).__db;
                __db_5.beginTransaction();
                try {
                    // Returns the category ids in input order, so callers can match each id to the
                    // element they passed.
                    List<Long> _result_2 = ((TagCategoryDao_Impl) dao).categoryInserter.insertAndReturnIdsList((ArrayList) argument);
                    __db_5.setTransactionSuccessful();
                    return _result_2;
                } finally {
                    __db_5.endTransaction();
                }
            // Every kind above 5 lands here and treats the DAO as a TagDao.
            default:
                androidx.room.RoomDatabase __db_6 = ((TagDao_Impl) dao).__db;
                __db_6.beginTransaction();
                try {
                    List<Long> _result_3 = ((TagDao_Impl) dao).tagInserter.insertAndReturnIdsList((ArrayList) argument);
                    __db_6.setTransactionSuccessful();
                    return _result_3;
                } finally {
                    __db_6.endTransaction();
                }
        }
    }

    /**
     * Kind comes between dao and argument, unlike the other callables here, which take kind last.
     */
    public DaoCallable(Object dao, int kind, Object argument) {
        this.kind = kind;
        this.dao = dao;
        this.argument = argument;
    }
}
