/*
 * Runs one of three single-statement deletes for a scale id, each in its own transaction, with
 * kind choosing the statement: 0 uses the DAO's entries statement, 1 its values statement, and
 * any other value its scale-by-id statement. Each branch acquires the shared statement, binds the
 * id, executes it and returns Unit.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteScaleCallable implements Callable {
  public final int kind;

  public final ScaleDao_Impl dao;

  // Bound into every placeholder of the chosen statement; an id with no matching rows deletes
  // nothing and raises no error.
  public final long scaleId;

  public DeleteScaleCallable(final ScaleDao_Impl dao, final long scaleId, final int kind) {
    this.kind = kind;
    this.dao = dao;
    this.scaleId = scaleId;
  }

  @Override
  public final Object call() {
    switch (this.kind) {
      case 0: {
        final SharedSQLiteStatement __DeleteEntriesOnlyOnScale = dao.__DeleteEntriesOnlyOnScale;
        final RoomDatabase __db = dao.__db;
        final SupportSQLiteStatement _stmt = __DeleteEntriesOnlyOnScale.acquire();
        // This statement has two placeholders and both receive the same id, e.g. scaleId 7 binds 7
        // at positions 1 and 2.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, scaleId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, scaleId);
        // The outer finally returns the statement to its shared holder even when beginTransaction
        // or the delete throws.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marking success before endTransaction is what commits; if executeUpdateDelete
            // throws, this line is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __DeleteEntriesOnlyOnScale.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      case 1: {
        final SharedSQLiteStatement __DeleteValuesByScaleId = dao.__DeleteValuesByScaleId;
        final RoomDatabase __db = dao.__db;
        final SupportSQLiteStatement _stmt = __DeleteValuesByScaleId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, scaleId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __DeleteValuesByScaleId.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      default: {
        final RoomDatabase __db = dao.__db;
        final SharedSQLiteStatement __DeleteScaleById = dao.__DeleteScaleById;
        final SupportSQLiteStatement _stmt = __DeleteScaleById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, scaleId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __DeleteScaleById.release(_stmt);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
