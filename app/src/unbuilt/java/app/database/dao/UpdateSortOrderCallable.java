/*
 * Writes a new sort order for one row through either PromptDao or CategoryDao, chosen by kind,
 * each in its own transaction. Both branches acquire the owner's __UpdateSortOrder statement, bind
 * the order and then the id, execute, release the statement and return Unit.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateSortOrderCallable implements Callable {
  public final int kind;

  // Held as Object because its type depends on kind: it must be a PromptDao for kind 0 and a
  // CategoryDao otherwise, or the cast in call throws ClassCastException before any statement is
  // acquired.
  public final Object owner;

  public final int sortOrder;

  // Bound as the second parameter in both branches, the CategoryDao one included.
  public final long rowId;

  public UpdateSortOrderCallable(final Object owner, final int sortOrder, final long rowId,
      final int kind) {
    this.kind = kind;
    this.owner = owner;
    this.sortOrder = sortOrder;
    this.rowId = rowId;
  }

  @Override
  public final Object call() {
    switch (this.kind) {
      case 0: {
        final PromptDao dao = (PromptDao) this.owner;
        final RoomDatabase __db = dao.__db;
        final SharedSQLiteStatement __UpdateSortOrder = dao.__UpdateSortOrder;
        final SupportSQLiteStatement _stmt = __UpdateSortOrder.acquire();
        int _argIndex = 1;
        // Sort order 3 for rowId 12 binds 3 at position 1 and 12 at position 2.
        _stmt.bindLong(_argIndex, sortOrder);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, rowId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __UpdateSortOrder.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      // Identical to kind 0 except that the database and statement come from the CategoryDao.
      default: {
        final CategoryDao dao = (CategoryDao) this.owner;
        final RoomDatabase __db = dao.__db;
        final SharedSQLiteStatement __UpdateSortOrder = dao.__UpdateSortOrder;
        final SupportSQLiteStatement _stmt = __UpdateSortOrder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sortOrder);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, rowId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __UpdateSortOrder.release(_stmt);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
