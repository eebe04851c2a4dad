/*
 * Sets or clears the archived flag of one scale in its own transaction through the DAO's shared
 * update statement and returns Unit.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateArchivedCallable implements Callable {
  public final ScaleDao_Impl dao;

  public final boolean archived;

  public final long scaleId;

  public UpdateArchivedCallable(final ScaleDao_Impl dao, final boolean archived, final long scaleId) {
    this.dao = dao;
    this.archived = archived;
    this.scaleId = scaleId;
  }

  @Override
  public final Object call() {
    final RoomDatabase __db = dao.__db;
    final SharedSQLiteStatement __UpdateArchived = dao.__UpdateArchived;
    final SupportSQLiteStatement _stmt = __UpdateArchived.acquire();
    int _argIndex = 1;
    // SQLite has no boolean type, so true is bound as 1 and false as 0, matching the
    // nonzero-is-true reading in ScaleQueryCallable.
    final int _tmp = archived ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, scaleId);
    try {
      __db.beginTransaction();
      try {
        // A scaleId with no row updates nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __UpdateArchived.release(_stmt);
    }
    return Unit.INSTANCE;
  }
}
