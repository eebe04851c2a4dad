/*
 * Reads history entries together with their related value and tag lists, all through the same
 * EntryDao database, with one read shape per kind. Kinds 0 and 1 and the default case run inside a
 * transaction and use two cursor passes. The first pass gives every entry id an empty list in two
 * id-keyed maps, which are then handed to the dao's fetchValues and fetchTags. The second pass
 * builds each HistoryEntry and pairs it with the lists stored under its id. Kind 0 returns only
 * the first row or null, the list cases return every row in cursor order, and kind 2 returns one
 * Instant without a transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.converter.Converters;
import app.model.HistoryEntry;
import app.model.Slot;

import java.time.Instant;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EntryWithValuesCallable implements Callable<Object> {
  /**
   * Selects the case in call() and decides which cases release the query in finalize(). Any value
   * other than 0 to 2 runs the list query of callCase3.
   */
  public final int kind;
  public final EntryDao dao;
  /**
   * Released at the end of callCase0 for kind 0; for kinds 1 to 3 it stays open across runs.
   */
  public final RoomSQLiteQuery query;

  public EntryWithValuesCallable(EntryDao dao, RoomSQLiteQuery query, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.query = query;
  }

  /**
   * Returns the first row as EntryWithValues, or null when the query yields no rows. Ids from
   * later rows are still collected and passed to the fetches, but those rows are never mapped.
   */
  private EntryWithValues callCase0() {
    final RoomDatabase _db = this.dao.db;
    // The entry query and the fetchValues/fetchTags lookups run in one transaction, so the lists
    // are read alongside the entries of the same read.
    _db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(_db, this.query, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRecordedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recordedAt");
        final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
        final int _cursorIndexOfPromptWindowId = CursorUtil.getColumnIndexOrThrow(_cursor, "promptWindowId");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        // Keyed by entry id. Each value is the very list object later attached to the result for
        // that id.
        final LongSparseArray<ArrayList> _collectionValues = new LongSparseArray<ArrayList>();
        final LongSparseArray<ArrayList> _collectionTags = new LongSparseArray<ArrayList>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          // The containsKey check keeps one list per id, so duplicate rows with the same id share
          // one list rather than each getting a fresh one.
          if (!_collectionValues.containsKey(_tmpKey)) {
            _collectionValues.put(_tmpKey, new ArrayList());
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionTags.containsKey(_tmpKey_1)) {
            _collectionTags.put(_tmpKey_1, new ArrayList());
          }
        }
        _cursor.moveToPosition(-1);
        // Both fetches run after every id has a list and before any row is built, so each list is
        // handed to the dao before it is attached to an entry.
        this.dao.fetchValues(_collectionValues);
        this.dao.fetchTags(_collectionTags);
        final EntryWithValues _result;
        if (_cursor.moveToFirst()) {
          final HistoryEntry _tmpEntry;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Instant _tmpRecordedAt;
          final Long _tmp;
          // recordedAt holds epoch milliseconds, so a stored 1500 becomes the Instant 1.5 seconds
          // after the epoch. A NULL column throws instead of building an entry.
          if (_cursor.isNull(_cursorIndexOfRecordedAt)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfRecordedAt);
          }
          final Instant _tmp_1 = _tmp == null ? null : Instant.ofEpochMilli(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
          } else {
            _tmpRecordedAt = _tmp_1;
          }
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSlot)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSlot);
          }
          // Slot is stored as text and mapped by Converters.toSlot. A null result stops the whole
          // read with IllegalStateException, which leaves the transaction unsuccessful.
          final Slot _tmpSlot = Converters.toSlot(_tmp_2);
          if (_tmpSlot == null) {
            throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
          }
          final Long _tmpPromptWindowId;
          // promptWindowId and note may be NULL and pass through as null, unlike recordedAt and
          // slot.
          if (_cursor.isNull(_cursorIndexOfPromptWindowId)) {
            _tmpPromptWindowId = null;
          } else {
            _tmpPromptWindowId = _cursor.getLong(_cursorIndexOfPromptWindowId);
          }
          final String _tmpNote;
          if (_cursor.isNull(_cursorIndexOfNote)) {
            _tmpNote = null;
          } else {
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
          }
          _tmpEntry = new HistoryEntry(_tmpId,_tmpRecordedAt,_tmpSlot,_tmpPromptWindowId,_tmpNote);
          final ArrayList _tmpValuesCollection;
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          final Object _tmp_3 = _collectionValues.get(_tmpKey_2);
          // Each id got a list in the first pass, so this throws only if the map no longer holds a
          // list for the id after fetchValues.
          if (_tmp_3 == null) {
            throw new IllegalStateException("Required value was null.");
          } else {
            _tmpValuesCollection = (ArrayList) _tmp_3;
          }
          final ArrayList _tmpTagsCollection;
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          final Object _tmp_5 = _collectionTags.get(_tmpKey_3);
          if (_tmp_5 == null) {
            throw new IllegalStateException("Required value was null.");
          } else {
            _tmpTagsCollection = (ArrayList) _tmp_5;
          }
          _result = new EntryWithValues(_tmpEntry,_tmpValuesCollection,_tmpTagsCollection);
        } else {
          _result = null;
        }
        // Reached only after the row is fully built, so any throw above ends the transaction
        // without marking it successful.
        _db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Only kind 0 releases the query here. finalize skips the release for kind 0, so the query
        // is not released twice.
        this.query.release();
      }
    } finally {
      _db.endTransaction();
    }
  }

  /**
   * Returns one EntryWithValues per cursor row, in cursor order, or an empty list when there are
   * no rows.
   */
  private ArrayList<EntryWithValues> callCase1() {
    final RoomDatabase _db = this.dao.db;
    _db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(_db, this.query, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRecordedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recordedAt");
        final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
        final int _cursorIndexOfPromptWindowId = CursorUtil.getColumnIndexOrThrow(_cursor, "promptWindowId");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final LongSparseArray<ArrayList> _collectionValues = new LongSparseArray<ArrayList>();
        final LongSparseArray<ArrayList> _collectionTags = new LongSparseArray<ArrayList>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionValues.containsKey(_tmpKey)) {
            _collectionValues.put(_tmpKey, new ArrayList());
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionTags.containsKey(_tmpKey_1)) {
            _collectionTags.put(_tmpKey_1, new ArrayList());
          }
        }
        // Rewinds to before the first row so the second moveToNext loop visits every row again.
        // Without it, the loop would start past the end and return an empty list.
        _cursor.moveToPosition(-1);
        this.dao.fetchValues(_collectionValues);
        this.dao.fetchTags(_collectionTags);
        // Sized from getCount because exactly one item is added per row.
        final ArrayList<EntryWithValues> _result = new ArrayList<EntryWithValues>(_cursor.getCount());
        // Second pass: each row builds one HistoryEntry and looks up its two lists under that
        // row's id.
        while (_cursor.moveToNext()) {
          final HistoryEntry _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Instant _tmpRecordedAt;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfRecordedAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedAt);
          }
          final Instant _tmp_3 = _tmp_2 == null ? null : Instant.ofEpochMilli(_tmp_2);
          if (_tmp_3 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
          } else {
            _tmpRecordedAt = _tmp_3;
          }
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSlot)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSlot);
          }
          final Slot _tmpSlot = Converters.toSlot(_tmp_4);
          if (_tmpSlot == null) {
            throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
          }
          final Long _tmpPromptWindowId;
          if (_cursor.isNull(_cursorIndexOfPromptWindowId)) {
            _tmpPromptWindowId = null;
          } else {
            _tmpPromptWindowId = _cursor.getLong(_cursorIndexOfPromptWindowId);
          }
          final String _tmpNote;
          if (_cursor.isNull(_cursorIndexOfNote)) {
            _tmpNote = null;
          } else {
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
          }
          _item = new HistoryEntry(_tmpId,_tmpRecordedAt,_tmpSlot,_tmpPromptWindowId,_tmpNote);
          final ArrayList _tmpValuesCollection;
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          final Object _tmp_5 = _collectionValues.get(_tmpKey_2);
          if (_tmp_5 == null) {
            throw new IllegalStateException("Required value was null.");
          } else {
            _tmpValuesCollection = (ArrayList) _tmp_5;
          }
          final ArrayList _tmpTagsCollection;
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          final Object _tmp_7 = _collectionTags.get(_tmpKey_3);
          if (_tmp_7 == null) {
            throw new IllegalStateException("Required value was null.");
          } else {
            _tmpTagsCollection = (ArrayList) _tmp_7;
          }
          final EntryWithValues _item_1 = new EntryWithValues(_item,_tmpValuesCollection,_tmpTagsCollection);
          _result.add(_item_1);
        }
        _db.setTransactionSuccessful();
        return _result;
      } finally {
        // Only the cursor is closed here; the query stays open for finalize to release.
        _cursor.close();
      }
    } finally {
      _db.endTransaction();
    }
  }

  /**
   * Reads column 0 of the first row as epoch milliseconds. No rows, or a NULL value, gives null
   * rather than throwing. No transaction and no relation lookup are used.
   */
  private Instant callCase2() {
    final Cursor _cursor = DBUtil.query(this.dao.db, this.query, false, null);
    try {
      final Instant _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        // For example, a stored 2000 gives the Instant two seconds after the epoch.
        _result = _tmp == null ? null : Instant.ofEpochMilli(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same row mapping as callCase1, reached for kind 3 and for any kind that call() does not match.
   */
  private ArrayList<EntryWithValues> callCase3() {
    final RoomDatabase _db = this.dao.db;
    _db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(_db, this.query, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRecordedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recordedAt");
        final int _cursorIndexOfSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
        final int _cursorIndexOfPromptWindowId = CursorUtil.getColumnIndexOrThrow(_cursor, "promptWindowId");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final LongSparseArray<ArrayList> _collectionValues = new LongSparseArray<ArrayList>();
        final LongSparseArray<ArrayList> _collectionTags = new LongSparseArray<ArrayList>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionValues.containsKey(_tmpKey)) {
            _collectionValues.put(_tmpKey, new ArrayList());
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionTags.containsKey(_tmpKey_1)) {
            _collectionTags.put(_tmpKey_1, new ArrayList());
          }
        }
        // Same rewind as in callCase1; the second loop depends on it to see any rows.
        _cursor.moveToPosition(-1);
        this.dao.fetchValues(_collectionValues);
        this.dao.fetchTags(_collectionTags);
        final ArrayList<EntryWithValues> _result = new ArrayList<EntryWithValues>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final HistoryEntry _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Instant _tmpRecordedAt;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfRecordedAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfRecordedAt);
          }
          final Instant _tmp_3 = _tmp_2 == null ? null : Instant.ofEpochMilli(_tmp_2);
          if (_tmp_3 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
          } else {
            _tmpRecordedAt = _tmp_3;
          }
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSlot)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSlot);
          }
          final Slot _tmpSlot = Converters.toSlot(_tmp_4);
          if (_tmpSlot == null) {
            throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
          }
          final Long _tmpPromptWindowId;
          if (_cursor.isNull(_cursorIndexOfPromptWindowId)) {
            _tmpPromptWindowId = null;
          } else {
            _tmpPromptWindowId = _cursor.getLong(_cursorIndexOfPromptWindowId);
          }
          final String _tmpNote;
          if (_cursor.isNull(_cursorIndexOfNote)) {
            _tmpNote = null;
          } else {
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
          }
          _item = new HistoryEntry(_tmpId,_tmpRecordedAt,_tmpSlot,_tmpPromptWindowId,_tmpNote);
          final ArrayList _tmpValuesCollection;
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          final Object _tmp_5 = _collectionValues.get(_tmpKey_2);
          if (_tmp_5 == null) {
            throw new IllegalStateException("Required value was null.");
          } else {
            _tmpValuesCollection = (ArrayList) _tmp_5;
          }
          final ArrayList _tmpTagsCollection;
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          final Object _tmp_7 = _collectionTags.get(_tmpKey_3);
          if (_tmp_7 == null) {
            throw new IllegalStateException("Required value was null.");
          } else {
            _tmpTagsCollection = (ArrayList) _tmp_7;
          }
          final EntryWithValues _item_1 = new EntryWithValues(_item,_tmpValuesCollection,_tmpTagsCollection);
          _result.add(_item_1);
        }
        _db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      _db.endTransaction();
    }
  }

  @Override
  public Object call() {
    // Kinds 0 to 2 match their own case. Every other value, negatives included, reaches callCase3.
    switch (this.kind) {
      case 0: return callCase0();
      case 1: return callCase1();
      case 2: return callCase2();
      default: return callCase3();
    }
  }

  // Queries that are not released after a single run are released once this callable is collected.
  @Override public void finalize() throws Throwable {
    // Kind 0 already released its query in callCase0, so it only defers to super.finalize. Kinds 1
    // to 3 release the query and do not call super.finalize.
    switch (this.kind) {
      case 1: this.query.release(); break;
      case 2: this.query.release(); break;
      case 3: this.query.release(); break;
      default: super.finalize(); break;
    }
  }
}
