/*
 * Writes a scale's minimum, maximum and step in one transaction using the DAO's shared update
 * statement, then returns Unit.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateScaleRangeCallable implements Callable {
  public final ScaleDao_Impl dao;

  public final float minValue;

  public final float maxValue;

  public final float step;

  public final long scaleId;

  public UpdateScaleRangeCallable(final ScaleDao_Impl dao, final float minValue, final float maxValue,
      final float step, final long scaleId) {
    this.dao = dao;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.step = step;
    this.scaleId = scaleId;
  }

  @Override
  public final Object call() {
    final RoomDatabase __db = dao.__db;
    final SharedSQLiteStatement __UpdateScaleRange = dao.__UpdateScaleRange;
    final SupportSQLiteStatement _stmt = __UpdateScaleRange.acquire();
    // Placeholders are bound in the order minimum, maximum, step, scale id, matching the
    // statement's parameter order.
    int _argIndex = 1;
    // Float fields are widened to double for binding, so 0.1f is bound as 0.10000000149011612
    // rather than exactly 0.1.
    _stmt.bindDouble(_argIndex, minValue);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, maxValue);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, step);
    _argIndex = 4;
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
      // Released in the outer finally so the shared statement is handed back even if the
      // transaction fails.
      __UpdateScaleRange.release(_stmt);
    }
    return Unit.INSTANCE;
  }
}
