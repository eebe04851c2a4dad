/*
 * Runs a Room query against the DAO's database and turns each cursor row into a PromptWindow. The
 * kind chosen at construction decides whether call returns one window or a list, and whether the
 * query is released afterward. call hands off to one of three private readers that share the same
 * column lookup and per-row conversion: id and enabled are read directly, while slot and the two
 * times go through Converters and must not come back null. Each reader closes its cursor in a
 * finally block. The query object is shared across runs: kinds 0 and 1 release it at the end of
 * their one run, while kind 2 keeps it for repeated runs and releases it in finalize.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.dao.PromptDaoImpl;
import app.events.Converters;
import app.model.PromptWindow;
import app.model.Slot;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Kind 0 yields one PromptWindow or null. Kinds 1 and 2 yield lists. Kinds 0 and 1 release the
 * query after one run. Kind 2 keeps it so it can run repeatedly, and finalize releases it.
 */
public final class WindowQueryCallable implements Callable<Object> {
  /**
   * Fixed at construction and read by both call and finalize, which pick the reader and the
   * cleanup from it.
   */
  public final int kind;
  /**
   * Only its __db field is used here, as the database each query runs against.
   */
  public final PromptDaoImpl dao;
  /**
   * Shared by every run of this callable, so once a kind 0 or kind 1 reader has released it, it
   * cannot be run again.
   */
  public final RoomSQLiteQuery query;

  /**
   * Stores the arguments without checks, so a kind outside 0 to 2 is not rejected here and falls
   * to the default branches of call and finalize.
   */
  public WindowQueryCallable(PromptDaoImpl dao, RoomSQLiteQuery query, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.query = query;
  }

  /**
   * Maps only the first row, and later rows are ignored. No transaction is used because no related
   * rows are fetched.
   */
  private PromptWindow callCase0() {
    // The false argument skips copying the cursor, and null passes no cancellation signal, so the
    // rows are read straight from the database cursor.
    final Cursor _cursor = DBUtil.query(this.dao.__db, this.query, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read, so a result missing one
      // of these six columns throws before anything is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final PromptWindow _result;
      // moveToFirst returns false for an empty result, which yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLabel;
        // label is read without a null check, unlike slot and the two times.
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final Slot _tmpSlot;
        final String _tmp;
        // A SQL NULL becomes a Java null here and is handed to the converter, so the check below
        // can reject a missing slot with its own message.
        if (_cursor.isNull(_cursorIndexOfSlot)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSlot);
        }
        // Slot, start time and end time are required. A null converter result aborts the read with
        // IllegalStateException.
        final Slot _tmp_1 = Converters.toPromptSlot(_tmp);
        if (_tmp_1 == null) {
          throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
        } else {
          _tmpSlot = _tmp_1;
        }
        final LocalTime _tmpStartTime;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartTime);
        }
        final LocalTime _tmp_3 = Converters.toLocalTime(_tmp_2);
        if (_tmp_3 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalTime', but it was NULL.");
        } else {
          _tmpStartTime = _tmp_3;
        }
        final LocalTime _tmpEndTime;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfEndTime);
        }
        final LocalTime _tmp_5 = Converters.toLocalTime(_tmp_4);
        if (_tmp_5 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalTime', but it was NULL.");
        } else {
          _tmpEndTime = _tmp_5;
        }
        final boolean _tmpEnabled;
        final int _tmp_6;
        // enabled is stored as an integer, and any nonzero value counts as true, so 2 and -1 both
        // mean enabled.
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_6 != 0;
        // Constructor arguments follow the column order id, label, slot, startTime, endTime,
        // enabled.
        _result = new PromptWindow(_tmpId,_tmpLabel,_tmpSlot,_tmpStartTime,_tmpEndTime,_tmpEnabled);
      } else {
        // No row matched, so kind 0 callers must be ready for a null result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing happens in finally, so the cursor is freed even when a converter check threw
      // partway through the row.
      _cursor.close();
      // After this release the callable must not be called again.
      this.query.release();
    }
  }

  /**
   * Maps every row in cursor order, and an empty cursor gives an empty list. The query is released
   * after the single run.
   */
  private ArrayList<PromptWindow> callCase1() {
    final Cursor _cursor = DBUtil.query(this.dao.__db, this.query, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      // getCount sizes the list up front, so for 5 rows the capacity is 5 and adding them never
      // grows the backing array.
      final ArrayList<PromptWindow> _result = new ArrayList<PromptWindow>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop ends after the last row. A throw on any row discards the rows mapped so far.
      while (_cursor.moveToNext()) {
        final PromptWindow _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final Slot _tmpSlot;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSlot)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSlot);
        }
        // Slot and time conversion matches callCase0, including the IllegalStateException when a
        // converter returns null.
        final Slot _tmp_2 = Converters.toPromptSlot(_tmp_1);
        if (_tmp_2 == null) {
          throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
        } else {
          _tmpSlot = _tmp_2;
        }
        final LocalTime _tmpStartTime;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStartTime);
        }
        final LocalTime _tmp_4 = Converters.toLocalTime(_tmp_3);
        if (_tmp_4 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalTime', but it was NULL.");
        } else {
          _tmpStartTime = _tmp_4;
        }
        final LocalTime _tmpEndTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfEndTime);
        }
        final LocalTime _tmp_6 = Converters.toLocalTime(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalTime', but it was NULL.");
        } else {
          _tmpEndTime = _tmp_6;
        }
        final boolean _tmpEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfEnabled);
        // Same rule as callCase0: a stored 0 gives false and 1 gives true.
        _tmpEnabled = _tmp_7 != 0;
        _item = new PromptWindow(_tmpId,_tmpLabel,_tmpSlot,_tmpStartTime,_tmpEndTime,_tmpEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, so even a failed run leaves the query released and the callable
      // unusable.
      this.query.release();
    }
  }

  /**
   * Maps rows exactly as callCase1 does but leaves the query unreleased, so the same callable can
   * be run again.
   */
  private ArrayList<PromptWindow> callCase2() {
    final Cursor _cursor = DBUtil.query(this.dao.__db, this.query, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      // Sizing and row mapping match callCase1, and only the cleanup below differs.
      final ArrayList<PromptWindow> _result = new ArrayList<PromptWindow>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PromptWindow _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final Slot _tmpSlot;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSlot)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSlot);
        }
        final Slot _tmp_1 = Converters.toPromptSlot(_tmp);
        if (_tmp_1 == null) {
          throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
        } else {
          _tmpSlot = _tmp_1;
        }
        final LocalTime _tmpStartTime;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartTime);
        }
        final LocalTime _tmp_3 = Converters.toLocalTime(_tmp_2);
        if (_tmp_3 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalTime', but it was NULL.");
        } else {
          _tmpStartTime = _tmp_3;
        }
        final LocalTime _tmpEndTime;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfEndTime);
        }
        final LocalTime _tmp_5 = Converters.toLocalTime(_tmp_4);
        if (_tmp_5 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalTime', but it was NULL.");
        } else {
          _tmpEndTime = _tmp_5;
        }
        final boolean _tmpEnabled;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_6 != 0;
        _item = new PromptWindow(_tmpId,_tmpLabel,_tmpSlot,_tmpStartTime,_tmpEndTime,_tmpEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here. The query stays live for the next run and is released in
      // finalize.
      _cursor.close();
    }
  }

  @Override
  public Object call() {
    // Any kind above 1 runs callCase2.
    switch (this.kind) {
      // Returns a PromptWindow or null, and callers cast the Object result themselves.
      case 0: return callCase0();
      // Returns an ArrayList, which is empty when no rows match.
      case 1: return callCase1();
      default: return callCase2();
    }
  }

  // The observed query is released once this callable is collected.
  @Override public void finalize() throws Throwable {
    // Only kind 2 still holds an unreleased query at this point. Kinds 0 and 1 released theirs
    // during call.
    switch (this.kind) {
      // Releasing here instead of after each call lets the query be rerun as often as needed until
      // the callable is collected.
      case 2: this.query.release(); break;
      default: super.finalize(); break;
    }
  }
}
