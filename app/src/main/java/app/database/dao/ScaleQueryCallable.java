/*
 * Runs one of several read queries against the DAO's Room database and maps the cursor into a
 * result, with the constructor's kind choosing the branch. Each branch opens a cursor through
 * DBUtil.query on dao.__db with the held statement, reads columns by name or by position, and
 * closes the cursor in a finally block. Kinds 0 to 3, 6 and the default branch also release the
 * statement there, so such an instance serves a single call, while kinds 4 and 5 keep the
 * statement until finalize. Results are a list of Scale, one Scale or null, an int, a
 * nullable Integer, or a list of ScaleUsageRow.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.Scale;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScaleQueryCallable implements Callable {
  // Selects the branch in call: 0, 4 and 5 give Scale lists, 1 a single Scale or null, 2
  // and 3 an int, 6 a nullable Integer, and any other value the ScaleUsageRow list; finalize also
  // reads it to decide whether to release the statement.
  public final int kind;

  // Only its __db field is used here, as the database every branch queries.
  public final ScaleDao_Impl dao;

  // Released by call for most kinds and by finalize for kinds 4 and 5, so this object owns the
  // statement from construction on.
  public final RoomSQLiteQuery _statement;

  public ScaleQueryCallable(final ScaleDao_Impl dao, final RoomSQLiteQuery _statement, final int kind) {
    this.kind = kind;
    this.dao = dao;
    this._statement = _statement;
  }

  // Returns Object because the branches produce different types, so callers cast by the kind they
  // chose, e.g. kind 2 yields a boxed Integer and kind 1 a Scale or null.
  @Override
  public final Object call() {
    switch (this.kind) {
      case 0: {
        // The false flag asks Room not to copy the result cursor and null passes no cancellation
        // signal, so rows are read from the cursor the query returns.
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          // Column positions are resolved once by name before the loop, so the query may list its
          // columns in any order; if any of these eleven names is missing, getColumnIndexOrThrow
          // throws and the finally block still closes the cursor and releases the statement.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
          final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
          final int _cursorIndexOfColorArgb = CursorUtil.getColumnIndexOrThrow(_cursor, "colorArgb");
          final int _cursorIndexOfIsBuiltIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuiltIn");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "inverted");
          final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
          // getCount presizes the list; an empty result gives an empty list, never null.
          final List<Scale> _result = new ArrayList<Scale>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits every row once, in the
          // order the query returns them.
          while (_cursor.moveToNext()) {
            final Scale _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            final float _tmpStep;
            // step is read as float, so a stored 0.5 comes back exactly while 0.1 comes back as
            // the nearest float value.
            _tmpStep = _cursor.getFloat(_cursorIndexOfStep);
            final int _tmpColorArgb;
            _tmpColorArgb = _cursor.getInt(_cursorIndexOfColorArgb);
            final boolean _tmpIsBuiltIn;
            final int _tmp;
            // Booleans are stored as integers and any nonzero value counts as true, so 1 and 2
            // both map to true and only 0 maps to false.
            _tmp = _cursor.getInt(_cursorIndexOfIsBuiltIn);
            _tmpIsBuiltIn = _tmp != 0;
            final boolean _tmpArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_1 != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final boolean _tmpInverted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInverted);
            _tmpInverted = _tmp_2 != 0;
            final Float _tmpDefaultValue;
            // isNull is checked first so a NULL defaultValue stays null in the model instead of
            // being read as a number.
            if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
              _tmpDefaultValue = null;
            } else {
              _tmpDefaultValue = _cursor.getFloat(_cursorIndexOfDefaultValue);
            }
            // Arguments follow the constructor's parameter order, not the names; swapping two
            // same-typed ones such as minValue and maxValue, or two of the booleans, would still
            // compile and silently mix up fields.
            _item = new Scale(_tmpId,_tmpName,_tmpMinValue,_tmpMaxValue,_tmpStep,_tmpColorArgb,_tmpIsBuiltIn,_tmpArchived,_tmpSortOrder,_tmpInverted,_tmpDefaultValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally runs on both return and
          // exception, so a failed mapping leaks neither.
          _cursor.close();
          _statement.release();
        }
      }
      case 1: {
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
          final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
          final int _cursorIndexOfColorArgb = CursorUtil.getColumnIndexOrThrow(_cursor, "colorArgb");
          final int _cursorIndexOfIsBuiltIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuiltIn");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "inverted");
          final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
          final Scale _result;
          // Only the first row is mapped; any further rows are ignored, and an empty result
          // returns null rather than throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            final float _tmpStep;
            _tmpStep = _cursor.getFloat(_cursorIndexOfStep);
            final int _tmpColorArgb;
            _tmpColorArgb = _cursor.getInt(_cursorIndexOfColorArgb);
            final boolean _tmpIsBuiltIn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBuiltIn);
            _tmpIsBuiltIn = _tmp != 0;
            final boolean _tmpArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_1 != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final boolean _tmpInverted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInverted);
            _tmpInverted = _tmp_2 != 0;
            final Float _tmpDefaultValue;
            if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
              _tmpDefaultValue = null;
            } else {
              _tmpDefaultValue = _cursor.getFloat(_cursorIndexOfDefaultValue);
            }
            _result = new Scale(_tmpId,_tmpName,_tmpMinValue,_tmpMaxValue,_tmpStep,_tmpColorArgb,_tmpIsBuiltIn,_tmpArchived,_tmpSortOrder,_tmpInverted,_tmpDefaultValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
      case 2: {
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          final int _result;
          // getInt(0) reads the first column of the first row, and an empty result is reported as
          // 0, so it cannot be told apart from a real value of zero.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
      // Same shape as kind 2, reading column 0 of the first row with 0 as the empty fallback; the
      // two kinds differ only in the statement passed in.
      case 3: {
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          final int _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
      case 4: {
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
          final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
          final int _cursorIndexOfColorArgb = CursorUtil.getColumnIndexOrThrow(_cursor, "colorArgb");
          final int _cursorIndexOfIsBuiltIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuiltIn");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "inverted");
          final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
          final List<Scale> _result = new ArrayList<Scale>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Scale _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            final float _tmpStep;
            _tmpStep = _cursor.getFloat(_cursorIndexOfStep);
            final int _tmpColorArgb;
            _tmpColorArgb = _cursor.getInt(_cursorIndexOfColorArgb);
            final boolean _tmpIsBuiltIn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBuiltIn);
            _tmpIsBuiltIn = _tmp != 0;
            final boolean _tmpArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_1 != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final boolean _tmpInverted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInverted);
            _tmpInverted = _tmp_2 != 0;
            final Float _tmpDefaultValue;
            if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
              _tmpDefaultValue = null;
            } else {
              _tmpDefaultValue = _cursor.getFloat(_cursorIndexOfDefaultValue);
            }
            _item = new Scale(_tmpId,_tmpName,_tmpMinValue,_tmpMaxValue,_tmpStep,_tmpColorArgb,_tmpIsBuiltIn,_tmpArchived,_tmpSortOrder,_tmpInverted,_tmpDefaultValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound, so a later call on this
          // same callable runs the same query again.
          _cursor.close();
        }
      }
      // Mapped exactly like kind 4 and, like it, leaves the statement for finalize; only the
      // statement supplied by the caller differs.
      case 5: {
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minValue");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxValue");
          final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
          final int _cursorIndexOfColorArgb = CursorUtil.getColumnIndexOrThrow(_cursor, "colorArgb");
          final int _cursorIndexOfIsBuiltIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuiltIn");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfInverted = CursorUtil.getColumnIndexOrThrow(_cursor, "inverted");
          final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
          final List<Scale> _result = new ArrayList<Scale>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Scale _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            final float _tmpStep;
            _tmpStep = _cursor.getFloat(_cursorIndexOfStep);
            final int _tmpColorArgb;
            _tmpColorArgb = _cursor.getInt(_cursorIndexOfColorArgb);
            final boolean _tmpIsBuiltIn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBuiltIn);
            _tmpIsBuiltIn = _tmp != 0;
            final boolean _tmpArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_1 != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final boolean _tmpInverted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInverted);
            _tmpInverted = _tmp_2 != 0;
            final Float _tmpDefaultValue;
            if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
              _tmpDefaultValue = null;
            } else {
              _tmpDefaultValue = _cursor.getFloat(_cursorIndexOfDefaultValue);
            }
            _item = new Scale(_tmpId,_tmpName,_tmpMinValue,_tmpMaxValue,_tmpStep,_tmpColorArgb,_tmpIsBuiltIn,_tmpArchived,_tmpSortOrder,_tmpInverted,_tmpDefaultValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
      case 6: {
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          final Integer _result;
          // Both checks are needed: no row and a NULL in column 0 each give null, so an aggregate
          // such as MAX over no rows comes back as null instead of 0.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
      default: {
        // Any kind outside 0 to 6 lands here.
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        try {
          final List<ScaleUsageRow> _result = new ArrayList<ScaleUsageRow>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScaleUsageRow _item;
            final long _tmpScaleId;
            // Columns are read by position, not name, so the query must return scale id, entry
            // count, minimum and maximum in exactly that order.
            _tmpScaleId = _cursor.getLong(0);
            final int _tmpEntryCount;
            _tmpEntryCount = _cursor.getInt(1);
            final float _tmpMinValue;
            // Minimum and maximum are read as float although Scale reads its range as int, so
            // fractional values keep their fraction, e.g. 2.5 stays 2.5 instead of becoming 2.
            _tmpMinValue = _cursor.getFloat(2);
            final float _tmpMaxValue;
            _tmpMaxValue = _cursor.getFloat(3);
            // The constructor takes min, max, count and id, the reverse of the read order, so each
            // argument is passed by role rather than by read position.
            _item = new ScaleUsageRow(_tmpMinValue,_tmpMaxValue,_tmpEntryCount,_tmpScaleId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }
  }

  // Kinds 4 and 5 are observed queries; their statement is released only when the callable is collected.
  @Override
  public void finalize() throws Throwable {
    // Every other kind already released its statement at the end of call, so only the superclass
    // finalizer runs for them.
    switch (kind) {
      case 4:
        _statement.release();
        return;
      case 5:
        _statement.release();
        return;
      default:
        super.finalize();
        return;
    }
  }
}
