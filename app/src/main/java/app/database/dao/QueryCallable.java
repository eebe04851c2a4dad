/*
 * Reads entries through an EntryDao_Impl and builds EntryWithValues objects, each holding the entry
 * record plus its value and tag lists. Kind 0 returns the first match or null, kind 1 and every
 * kind from 3 up return all matches as a list, and kind 2 returns a single Instant. For the entry
 * kinds, a first pass over the cursor collects ids, fetchEntryValues and fetchEntryTags fill lists
 * for those ids in bulk, and a second pass builds the objects, all in one transaction. The query
 * is released inside call for kind 0 and in finalize for kinds 1 to 3.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;

import app.events.Converters;
import androidx.collection.LongSparseArray;
import app.model.HistoryEntry;
import app.model.Slot;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    /**
     * Chooses the read shape in call and whether finalize releases the query.
     */
    public final int kind;
    public final EntryDao_Impl dao;
    /**
     * Carries the SQL and its bound arguments; release returns it to Room's shared pool, after
     * which it must not be read again.
     */
    public final RoomSQLiteQuery query;
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                androidx.room.RoomDatabase __db = dao.__db;
                // The entry rows and the value and tag rows fetched for them are read in one
                // transaction, so all of these reads see a single database state.
                __db.beginTransaction();
                try {
                    // Filled from the note column further down and passed as the note argument of
                    // HistoryEntry.
                    java.lang.String note = null;
                    android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, query, true, null);
                    try {
                        // Columns are found by name once, so the select list may order them freely
                        // but must contain all five, or getColumnIndexOrThrow throws.
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfRecordedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recordedAt");
                        int _cursorIndexOfSlot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
                        int _cursorIndexOfPromptWindowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "promptWindowId");
                        int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                        // Both maps are keyed by entry id and start empty; the list stored under
                        // an id here is the object later attached to that entry.
                        LongSparseArray _collectionEntryValues = new LongSparseArray();
                        LongSparseArray _collectionTags = new LongSparseArray();
                        // Collect the entry ids first, then load their values and tags in bulk.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            // An id seen again keeps its first list, so rows with ids 5, 7, 5
                            // leave two keys, and both rows for 5 share one values list and one
                            // tags list.
                            if (!_collectionEntryValues.containsKey(_tmpKey)) {
                                _collectionEntryValues.put(_tmpKey, new ArrayList());
                            }
                            long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            if (!_collectionTags.containsKey(_tmpKey_1)) {
                                _collectionTags.put(_tmpKey_1, new ArrayList());
                            }
                        }
                        // Rewinds to before the first row; without it the cursor stays past the
                        // end and the build step below finds no row.
                        _cursor.moveToPosition(-1);
                        // Both maps already hold a key for every collected id; the lists read back
                        // below are whatever these two calls leave under each key.
                        dao.fetchEntryValues(_collectionEntryValues);
                        dao.fetchEntryTags(_collectionTags);
                        EntryWithValues _result;
                        // Only the first row is built; values and tags for later rows were still
                        // fetched but go unused. A cursor with no rows gives null.
                        if (_cursor.moveToFirst()) {
                            long _tmpId = _cursor.getLong(_cursorIndexOfId);
                            java.time.Instant _tmpRecordedAt;
                            java.lang.Long _tmpRecordedAt_1;
                            if (_cursor.isNull(_cursorIndexOfRecordedAt)) {
                                _tmpRecordedAt_1 = null;
                            } else {
                                _tmpRecordedAt_1 = _cursor.getLong(_cursorIndexOfRecordedAt);
                            }
                            Long _tmpRecordedAt_2 = _tmpRecordedAt_1;
                            java.time.Instant _tmp_5;
                            if (_tmpRecordedAt_2 != null) {
                                long _tmp;
                                _tmp = _tmpRecordedAt_2.longValue();
                                // The stored number is read as milliseconds since the epoch, so
                                // 1500 becomes 1970-01-01T00:00:01.500Z.
                                _tmp_5 = Instant.ofEpochMilli(_tmp);
                            } else {
                                _tmp_5 = null;
                            }
                            // A NULL recordedAt aborts the read with this exception, and the
                            // transaction ends without being marked successful.
                            if (_tmp_5 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                            } else {
                                _tmpRecordedAt = _tmp_5;
                            }
                            Slot _tmpSlot;
                            java.lang.String _tmpSlot_1;
                            if (_cursor.isNull(_cursorIndexOfSlot)) {
                                _tmpSlot_1 = null;
                            } else {
                                _tmpSlot_1 = _cursor.getString(_cursorIndexOfSlot);
                            }
                            java.lang.String _tmpSlot_2 = _tmpSlot_1;
                            Slot _tmp_6;
                            // The slot text goes through Converters.toPromptSlot; whenever the
                            // converter yields null, the exception below is thrown.
                            _tmp_6 = Converters.toPromptSlot(_tmpSlot_2);
                            if (_tmp_6 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
                            } else {
                                _tmpSlot = _tmp_6;
                            }
                            java.lang.Long _tmpPromptWindowId;
                            // promptWindowId and note may be NULL and pass through as null, unlike
                            // recordedAt and slot.
                            if (_cursor.isNull(_cursorIndexOfPromptWindowId)) {
                                _tmpPromptWindowId = null;
                            } else {
                                _tmpPromptWindowId = _cursor.getLong(_cursorIndexOfPromptWindowId);
                            }
                            java.lang.String _tmpNote;
                            if (_cursor.isNull(_cursorIndexOfNote)) {
                                _tmpNote = null;
                            } else {
                                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                            }
                            note = _tmpNote;
                            HistoryEntry _tmpEntry = new HistoryEntry(_tmpId, _tmpRecordedAt, _tmpSlot, _tmpPromptWindowId, note);
                            // Looks the lists up again by this row's id; a key missing at this
                            // point throws rather than attaching an empty list.
                            Object _tmp_1 = _collectionEntryValues.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmp_1 == null) {
                                throw new IllegalStateException("Required value was null.");
                            } else {
                                ArrayList _tmpValuesCollection = (ArrayList) _tmp_1;
                                Object _tmp_2 = _collectionTags.get(_cursor.getLong(_cursorIndexOfId));
                                if (_tmp_2 == null) {
                                    throw new IllegalStateException("Required value was null.");
                                } else {
                                    ArrayList _tmpTagsCollection = (ArrayList) _tmp_2;
                                    _result = new EntryWithValues(_tmpEntry, _tmpValuesCollection, _tmpTagsCollection);
                                }
                            }
                        } else {
                            _result = null;
                        }
                        // Marked only after the result is fully built, so any exception above
                        // leaves the transaction unmarked.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        // Kind 0 gives its query back here, after the cursor is closed, which is
                        // why finalize skips kind 0.
                        query.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            case 1:
                androidx.room.RoomDatabase __db_1 = dao.__db;
                __db_1.beginTransaction();
                try {
                    // This branch never releases the query; finalize does that for kind 1.
                    android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db_1, this.query, true, null);
                    try {
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfRecordedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recordedAt");
                        int _cursorIndexOfSlot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
                        int _cursorIndexOfPromptWindowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "promptWindowId");
                        int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                        LongSparseArray _collectionEntryValues = new LongSparseArray();
                        LongSparseArray _collectionTags = new LongSparseArray();
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (!_collectionEntryValues.containsKey(_tmpKey)) {
                                _collectionEntryValues.put(_tmpKey, new ArrayList());
                            }
                            long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            if (!_collectionTags.containsKey(_tmpKey_1)) {
                                _collectionTags.put(_tmpKey_1, new ArrayList());
                            }
                        }
                        // Same rewind as kind 0, needed so the build loop below starts at the
                        // first row.
                        _cursor.moveToPosition(-1);
                        dao.fetchEntryValues(_collectionEntryValues);
                        dao.fetchEntryTags(_collectionTags);
                        List<EntryWithValues> _result;
                        // Preallocated from the row count, since each row yields exactly one
                        // element in cursor order.
                        _result = new ArrayList<EntryWithValues>(_cursor.getCount());
                        // Every row becomes an element, so an id that appears twice is listed
                        // twice with shared lists.
                        while (_cursor.moveToNext()) {
                            long _tmpId = _cursor.getLong(_cursorIndexOfId);
                            java.time.Instant _tmpRecordedAt;
                            java.lang.Long _tmpRecordedAt_1;
                            if (_cursor.isNull(_cursorIndexOfRecordedAt)) {
                                _tmpRecordedAt_1 = null;
                            } else {
                                _tmpRecordedAt_1 = _cursor.getLong(_cursorIndexOfRecordedAt);
                            }
                            Long _tmpRecordedAt_2 = _tmpRecordedAt_1;
                            java.time.Instant _tmp_5;
                            if (_tmpRecordedAt_2 != null) {
                                long _tmp;
                                _tmp = _tmpRecordedAt_2.longValue();
                                _tmp_5 = Instant.ofEpochMilli(_tmp);
                            } else {
                                _tmp_5 = null;
                            }
                            // A NULL recordedAt throws before the element is added, so a partially
                            // filled list is never returned.
                            if (_tmp_5 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                            } else {
                                _tmpRecordedAt = _tmp_5;
                            }
                            Slot _tmpSlot;
                            java.lang.String _tmpSlot_1;
                            if (_cursor.isNull(_cursorIndexOfSlot)) {
                                _tmpSlot_1 = null;
                            } else {
                                _tmpSlot_1 = _cursor.getString(_cursorIndexOfSlot);
                            }
                            java.lang.String _tmpSlot_2 = _tmpSlot_1;
                            Slot _tmp_6;
                            _tmp_6 = Converters.toPromptSlot(_tmpSlot_2);
                            if (_tmp_6 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
                            } else {
                                _tmpSlot = _tmp_6;
                            }
                            java.lang.Long _tmpPromptWindowId;
                            if (_cursor.isNull(_cursorIndexOfPromptWindowId)) {
                                _tmpPromptWindowId = null;
                            } else {
                                _tmpPromptWindowId = _cursor.getLong(_cursorIndexOfPromptWindowId);
                            }
                            java.lang.String _tmpNote;
                            if (_cursor.isNull(_cursorIndexOfNote)) {
                                _tmpNote = null;
                            } else {
                                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                            }
                            java.lang.String _tmpNote_1 = _tmpNote;
                            HistoryEntry _tmpEntry = new HistoryEntry(_tmpId, _tmpRecordedAt, _tmpSlot, _tmpPromptWindowId, _tmpNote_1);
                            Object _tmp_1 = _collectionEntryValues.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmp_1 == null) {
                                throw new IllegalStateException("Required value was null.");
                            } else {
                                ArrayList _tmpValuesCollection = (ArrayList) _tmp_1;
                                // Both lookups must succeed for the element to be added; either
                                // miss throws and discards the whole list.
                                Object _tmp_2 = _collectionTags.get(_cursor.getLong(_cursorIndexOfId));
                                if (_tmp_2 == null) {
                                    throw new IllegalStateException("Required value was null.");
                                } else {
                                    ArrayList _tmpTagsCollection = (ArrayList) _tmp_2;
                                    _result.add(new EntryWithValues(_tmpEntry, _tmpValuesCollection, _tmpTagsCollection));
                                }
                            }
                        }
                        // The list is returned even when empty; this kind never yields null.
                        __db_1.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db_1.endTransaction();
                }
            case 2: {
                androidx.room.RoomDatabase __db_2 = dao.__db;
                // Kind 2 reads one scalar, so it opens no transaction and passes false as the
                // third argument of DBUtil.query where the entry kinds pass true.
                android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db_2, this.query, false, null);
                try {
                    java.time.Instant _result;
                    // Only column 0 of the first row is read: no row or a NULL value gives null,
                    // and any other number is epoch milliseconds, so 0 gives 1970-01-01T00:00:00Z.
                    if (_cursor.moveToFirst()) {
                        java.lang.Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        Long _tmpResult = _tmp;
                        if (_tmpResult != null) {
                            long _tmp_1;
                            _tmp_1 = _tmpResult.longValue();
                            _result = Instant.ofEpochMilli(_tmp_1);
                        } else {
                            _result = null;
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query stays held until finalize.
                    _cursor.close();
                }
            }
            // Every kind from 3 up runs this branch, which repeats kind 1's two-pass list build.
            default:
                androidx.room.RoomDatabase __db_3 = dao.__db;
                __db_3.beginTransaction();
                try {
                    android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db_3, this.query, true, null);
                    try {
                        int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfRecordedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recordedAt");
                        int _cursorIndexOfSlot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "slot");
                        int _cursorIndexOfPromptWindowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "promptWindowId");
                        int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                        LongSparseArray _collectionEntryValues = new LongSparseArray();
                        LongSparseArray _collectionTags = new LongSparseArray();
                        // First pass again: registers an empty values list and tags list per
                        // distinct id before the bulk fetch.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (!_collectionEntryValues.containsKey(_tmpKey)) {
                                _collectionEntryValues.put(_tmpKey, new ArrayList());
                            }
                            long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            if (!_collectionTags.containsKey(_tmpKey_1)) {
                                _collectionTags.put(_tmpKey_1, new ArrayList());
                            }
                        }
                        _cursor.moveToPosition(-1);
                        // The bulk fetch needs the cursor rewound and every id already keyed,
                        // exactly as in the other entry kinds.
                        dao.fetchEntryValues(_collectionEntryValues);
                        dao.fetchEntryTags(_collectionTags);
                        List<EntryWithValues> _result_2;
                        // One element per row, preallocated from the cursor count.
                        _result_2 = new ArrayList<EntryWithValues>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            long _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
                            java.time.Instant _tmpRecordedAt_3;
                            java.lang.Long _tmpRecordedAt_4;
                            if (_cursor.isNull(_cursorIndexOfRecordedAt)) {
                                _tmpRecordedAt_4 = null;
                            } else {
                                _tmpRecordedAt_4 = _cursor.getLong(_cursorIndexOfRecordedAt);
                            }
                            Long _tmpRecordedAt_5 = _tmpRecordedAt_4;
                            java.time.Instant _tmp_12;
                            if (_tmpRecordedAt_5 != null) {
                                long _tmp_7;
                                _tmp_7 = _tmpRecordedAt_5.longValue();
                                _tmp_12 = Instant.ofEpochMilli(_tmp_7);
                            } else {
                                _tmp_12 = null;
                            }
                            if (_tmp_12 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.");
                            } else {
                                _tmpRecordedAt_3 = _tmp_12;
                            }
                            Slot _tmpSlot_3;
                            java.lang.String _tmpSlot_4;
                            if (_cursor.isNull(_cursorIndexOfSlot)) {
                                _tmpSlot_4 = null;
                            } else {
                                _tmpSlot_4 = _cursor.getString(_cursorIndexOfSlot);
                            }
                            java.lang.String _tmpSlot_5 = _tmpSlot_4;
                            Slot _tmp_13;
                            // A slot the converter maps to null ends the read here with an
                            // exception, before this row is added.
                            _tmp_13 = Converters.toPromptSlot(_tmpSlot_5);
                            if (_tmp_13 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.PromptSlot', but it was NULL.");
                            } else {
                                _tmpSlot_3 = _tmp_13;
                            }
                            java.lang.Long _tmpPromptWindowId_1;
                            if (_cursor.isNull(_cursorIndexOfPromptWindowId)) {
                                _tmpPromptWindowId_1 = null;
                            } else {
                                _tmpPromptWindowId_1 = _cursor.getLong(_cursorIndexOfPromptWindowId);
                            }
                            java.lang.String _tmpNote_2;
                            if (_cursor.isNull(_cursorIndexOfNote)) {
                                _tmpNote_2 = null;
                            } else {
                                _tmpNote_2 = _cursor.getString(_cursorIndexOfNote);
                            }
                            java.lang.String _tmpNote_3 = _tmpNote_2;
                            HistoryEntry _tmpEntry_1 = new HistoryEntry(_tmpId_1, _tmpRecordedAt_3, _tmpSlot_3, _tmpPromptWindowId_1, _tmpNote_3);
                            Object _tmp_8 = _collectionEntryValues.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmp_8 == null) {
                                throw new IllegalStateException("Required value was null.");
                            } else {
                                ArrayList _tmpValuesCollection_1 = (ArrayList) _tmp_8;
                                Object _tmp_9 = _collectionTags.get(_cursor.getLong(_cursorIndexOfId));
                                if (_tmp_9 == null) {
                                    throw new IllegalStateException("Required value was null.");
                                } else {
                                    ArrayList _tmpTagsCollection_1 = (ArrayList) _tmp_9;
                                    // The lists attached are the same objects the bulk fetch
                                    // filled, not copies made here.
                                    _result_2.add(new EntryWithValues(_tmpEntry_1, _tmpValuesCollection_1, _tmpTagsCollection_1));
                                }
                            }
                        }
                        __db_3.setTransactionSuccessful();
                        return _result_2;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Ends the transaction whether or not it was marked, after the cursor in the
                    // inner finally is closed.
                    __db_3.endTransaction();
                }
        }
    }

    // Queries not released inside call() are released when this callable is collected.
    @Override
    public void finalize() throws Throwable {
        // Kinds 1, 2 and 3 release their query here because call leaves it held; kind 0 released
        // it already. Any other kind runs only the base finalize, and in every case release waits
        // for the collector rather than for the read to finish.
        switch (kind) {
            case 1:
                query.release();
                break;
            case 2:
                query.release();
                break;
            case 3:
                query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    /**
     * The query is expected to carry its bound arguments already; call runs it as given.
     */
    public QueryCallable(EntryDao_Impl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }
}
