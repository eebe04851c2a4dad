/*
 * Runs a prepared Room query on ElratroDaoImpl's database and maps the cursor to a result. call
 * opens a cursor with DBUtil.query, reads it according to queryType and closes it in a finally
 * block. Branches 0 to 2 also release the query there, while the list branch keeps it and finalize
 * releases it only when queryType is 3. A Tag is built from the id, name, category and sortOrder
 * columns.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.Tag;
import app.model.TagCategory;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one Room read for ElratroDaoImpl. queryType picks the shape: 0 gives one Tag or null, 1
 * and 2 give an Integer, and any other value gives a list of Tag.
 */
public final class TagQueryCallable implements Callable {
    public final ElratroDaoImpl dao;
    public final RoomSQLiteQuery sqlQuery;
    /**
     * Also read by finalize, so one value decides both how call reads the cursor and whether the
     * query is released at collection time.
     */
    public final int queryType;

    public TagQueryCallable(ElratroDaoImpl elratroDaoImpl, RoomSQLiteQuery roomSQLiteQuery, int queryType) {
        this.queryType = queryType;
        this.dao = elratroDaoImpl;
        this.sqlQuery = roomSQLiteQuery;
    }

    @Override
    public void finalize() throws Throwable {
        // Values other than 3 fall back to Object's finalize.
        switch (queryType) {
            case 3:
                // The list query is not released after each call, so it is released here.
                this.sqlQuery.release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    @Override
    public final Object call() {
        switch (this.queryType) {
            case 0:
                // false asks for no cursor copy, and null gives no cancellation signal.
                Cursor cursorQuery = DBUtil.query(this.dao.database, this.sqlQuery, false, null);
                try {
                    // These lookups throw IllegalArgumentException if the result lacks any of
                    // these column names, before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "sortOrder");
                    Tag tag = null;
                    // Only the first row is read: with no rows the result is null, and any extra
                    // rows are ignored.
                    if (cursorQuery.moveToFirst()) {
                        long id = cursorQuery.getLong(columnIndexOrThrow);
                        String string = cursorQuery.getString(columnIndexOrThrow2);
                        String string2 = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                        // valueOf needs the exact enum constant name and throws
                        // IllegalArgumentException for any other text; a NULL category turns into
                        // the IllegalStateException below.
                        TagCategory tagCategoryValueOf = string2 != null ? TagCategory.valueOf(string2) : null;
                        if (tagCategoryValueOf == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.TagCategory', but it was NULL.");
                        }
                        tag = new Tag(id, string, tagCategoryValueOf, cursorQuery.getInt(columnIndexOrThrow4));
                    }
                    return tag;
                } finally {
                    cursorQuery.close();
                    // release hands the query back to Room's pool, so this callable is not to run
                    // call again after this branch.
                    this.sqlQuery.release();
                }
            case 1:
                Cursor cursorQuery2 = DBUtil.query(this.dao.database, this.sqlQuery, false, null);
                try {
                    // An empty result gives 0; otherwise the first column of the first row is read
                    // as an int.
                    Integer numValueOf = cursorQuery2.moveToFirst()
                            ? Integer.valueOf(cursorQuery2.getInt(0))
                            : 0;
                    return numValueOf;
                } finally {
                    cursorQuery2.close();
                    this.sqlQuery.release();
                }
            case 2:
                Cursor cursorQuery3 = DBUtil.query(this.dao.database, this.sqlQuery, false, null);
                try {
                    // Same read as case 1, also giving 0 for an empty result.
                    Integer numValueOf2 = cursorQuery3.moveToFirst()
                            ? Integer.valueOf(cursorQuery3.getInt(0))
                            : 0;
                    return numValueOf2;
                } finally {
                    cursorQuery3.close();
                    this.sqlQuery.release();
                }
            default:
                Cursor cursorQuery4 = DBUtil.query(this.dao.database, this.sqlQuery, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "id");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "name");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "category");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery4, "sortOrder");
                    // Presized with the row count; the loop starts before the first row, so an
                    // empty cursor returns an empty list, and rows keep the query's order.
                    ArrayList arrayList2 = new ArrayList(cursorQuery4.getCount());
                    while (cursorQuery4.moveToNext()) {
                        long id = cursorQuery4.getLong(columnIndexOrThrow5);
                        String string3 = cursorQuery4.getString(columnIndexOrThrow6);
                        String string4 = cursorQuery4.isNull(columnIndexOrThrow7) ? null : cursorQuery4.getString(columnIndexOrThrow7);
                        TagCategory tagCategoryValueOf2 = string4 != null ? TagCategory.valueOf(string4) : null;
                        if (tagCategoryValueOf2 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.torrolin.elratro.`data`.entity.TagCategory', but it was NULL.");
                        }
                        arrayList2.add(new Tag(id, string3, tagCategoryValueOf2, cursorQuery4.getInt(columnIndexOrThrow8)));
                    }
                    return arrayList2;
                } finally {
                    // Only the cursor is closed here; the query stays usable for another call.
                    cursorQuery4.close();
                }
        }
    }
}
