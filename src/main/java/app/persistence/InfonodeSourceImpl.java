/*
 * Stores MediaEntry rows and serves them as observable lists. insert writes one entry in its own
 * transaction through a prepared insertion adapter. getByParent binds a query and wraps it in
 * LiveData that runs again whenever the MediaEntry table changes. Writing and reading share one
 * column layout: bind fills the seven columns in INSERT order, __entityCursorConverter reads them
 * back by name, and dates pass through DateConverter both ways.
 */
package app.persistence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.content.MediaEntry;
import app.converter.DateConverter;

/**
 * Keeps MediaEntry items in the MediaEntry table, listed per parent code in the order they were
 * stored.
 */
public final class InfonodeSourceImpl implements InfonodeSource {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MediaEntry> __insertionAdapterOfMediaEntry;

    public InfonodeSourceImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMediaEntry = new EntityInsertionAdapter<MediaEntry>(__db) {
            @Override
            public String createQuery() {
                // There is no conflict clause, so any constraint violation aborts the insert
                // instead of replacing a stored row.
                return "INSERT INTO `MediaEntry` (`code`,`summary`,`imageUrl`,`title`,`url`,`date`,`label`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MediaEntry value) {
                // Parameter indexes 1 to 7 follow the column order of the INSERT. Every nullable
                // field binds NULL explicitly, because bindString does not accept null.
                if (value.code == null) stmt.bindNull(1); else stmt.bindString(1, value.code);
                if (value.getSummary() == null) stmt.bindNull(2); else stmt.bindString(2, value.getSummary());
                if (value.getImageUrl() == null) stmt.bindNull(3); else stmt.bindString(3, value.getImageUrl());
                if (value.getTitle() == null) stmt.bindNull(4); else stmt.bindString(4, value.getTitle());
                if (value.getUrl() == null) stmt.bindNull(5); else stmt.bindString(5, value.getUrl());
                // The date is stored as the Long from DateConverter; a null result binds NULL.
                final Long _tmpDate = DateConverter.toTimestamp(value.getDate());
                if (_tmpDate == null) stmt.bindNull(6); else stmt.bindLong(6, _tmpDate);
                if (value.getLabel() == null) stmt.bindNull(7); else stmt.bindString(7, value.getLabel());
            }
        };
    }

    @Override
    public void insert(MediaEntry entry) {
        // Room checks here that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMediaEntry.insert(entry);
            // Without this mark endTransaction rolls the insert back, and that is what happens
            // when insert throws.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The entries stored under one parent code.
     */
    @Override
    public LiveData<List<MediaEntry>> getByParent(String parent) {
        // The argument is compared with the code column, and rowid order returns entries as they
        // were inserted. A null argument binds NULL, and code = NULL matches no row, so the list
        // is then empty.
        final String _sql = "SELECT * FROM MediaEntry WHERE code = ? ORDER BY rowid";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (parent == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parent);
        }
        // MediaEntry is named as the watched table, so any write to it runs call again. false
        // means the query runs outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"MediaEntry"}, false, new Callable<List<MediaEntry>>() {
            @Override
            public List<MediaEntry> call() throws Exception {
                // call runs on Room's background query executor, not the main thread. The cursor
                // is closed in finally even if mapping a row throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Sized from the row count; an empty result gives an empty list, never null.
                    final List<MediaEntry> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Every re-run after an invalidation reuses the bound query.
                _statement.release();
            }
        });
    }

    private MediaEntry __entityCursorConverter(Cursor _cursor) {
        final MediaEntry _item = new MediaEntry();
        // Columns are resolved by name, so the mapping does not depend on the column order of
        // SELECT *. A missing column throws.
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
        final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
        _item.setSummary(_cursor.isNull(_cursorIndexOfSummary) ? null : _cursor.getString(_cursorIndexOfSummary));
        _item.setImageUrl(_cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl));
        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        // A NULL date reaches fromTimestamp as null, not as 0.
        _item.setDate(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getLong(_cursorIndexOfDate)));
        _item.setLabel(_cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel));
        return _item;
    }
}
