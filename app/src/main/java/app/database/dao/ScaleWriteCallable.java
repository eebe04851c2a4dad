/*
 * Writes one Scale through the DAO's Room adapters inside a transaction: kind 0 inserts it
 * and returns the new row id as a boxed long, and any other kind passes it to the
 * deletion-or-update adapter's handle and returns Unit.
 */
package app.database.dao;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;
import app.model.Scale;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScaleWriteCallable implements Callable {
  public final int kind;

  public final ScaleDao_Impl dao;

  public final Scale scale;

  public ScaleWriteCallable(final ScaleDao_Impl dao, final Scale scale, final int kind) {
    this.kind = kind;
    this.dao = dao;
    this.scale = scale;
  }

  @Override
  public final Object call() {
    switch (this.kind) {
      case 0: {
        final RoomDatabase __db = dao.__db;
        __db.beginTransaction();
        try {
          final long _result = dao.__insertionAdapterOfScale.insertAndReturnId(scale);
          __db.setTransactionSuccessful();
          // Returning inside try still runs the finally, so the transaction ends after being
          // marked successful, and the id is returned only when the insert did not throw.
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
      default: {
        final RoomDatabase __db = dao.__db;
        __db.beginTransaction();
        try {
          dao.__updateAdapterOfScale.handle(scale);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }
  }
}
