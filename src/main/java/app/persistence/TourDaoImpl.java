/*
 * Stores walking tours (ThrowbackItem) in the Tour table and reads them back through Room. The
 * constructor builds an insert-or-replace adapter and a delete statement once; insertAll and
 * deleteAll reuse them, each inside its own transaction. getAll and getTour return LiveData that
 * Room recomputes whenever Tour changes, and both turn rows into items through one private
 * converter. The timestamp column passes through DateConverter in both directions.
 */
package app.persistence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.content.ThrowbackItem;
import app.converter.DateConverter;

/**
 * Maps ThrowbackItem (the walking tours) to rows of the Tour table.
 */
public final class TourDaoImpl implements TourDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ThrowbackItem> __insertionAdapterOfThrowbackItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TourDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfThrowbackItem = new EntityInsertionAdapter<ThrowbackItem>(__db) {
            @Override
            public String createQuery() {
                // Eight placeholders follow the column list, so sort, last in the list, binds at
                // position 8; OR REPLACE lets a tour with an existing key overwrite the stored
                // row.
                return "INSERT OR REPLACE INTO `Tour` (`id`,`timestamp`,`label`,`description`,`text`,`path`,`image`,`sort`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ThrowbackItem value) {
                if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
                // The updated value becomes the timestamp column via DateConverter.toTimestamp; a
                // null Long from it is written as SQL NULL.
                final Long _tmpUpdated = DateConverter.toTimestamp(value.getUpdated());
                if (_tmpUpdated == null) stmt.bindNull(2); else stmt.bindLong(2, _tmpUpdated);
                if (value.getLabel() == null) stmt.bindNull(3); else stmt.bindString(3, value.getLabel());
                if (value.getDescription() == null) stmt.bindNull(4); else stmt.bindString(4, value.getDescription());
                if (value.getText() == null) stmt.bindNull(5); else stmt.bindString(5, value.getText());
                if (value.getPath() == null) stmt.bindNull(6); else stmt.bindString(6, value.getPath());
                if (value.getImage() == null) stmt.bindNull(7); else stmt.bindString(7, value.getImage());
                if (value.getSort() == null) stmt.bindNull(8); else stmt.bindString(8, value.getSort());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Tour`";
            }
        };
    }

    @Override
    public void insertAll(List<ThrowbackItem> items) {
        __db.assertNotSuspendingTransaction();
        // The whole list goes into one transaction, so a failure on any tour rolls back the others
        // from this call, and the table never keeps half of such a batch.
        __db.beginTransaction();
        try {
            __insertionAdapterOfThrowbackItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Borrowed from the shared prepared DELETE and given back in finally, whether or not the
        // delete succeeds.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * All tours, ordered by sort.
     */
    @Override
    public LiveData<List<ThrowbackItem>> getAll() {
        // Tours come back in the order of the string sort column; where it is stored as text, "10"
        // precedes "9".
        final String _sql = "SELECT * FROM Tour ORDER BY sort";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only the Tour table is tracked: each insertAll or deleteAll triggers a rerun while the
        // LiveData is observed, and an empty table gives an empty list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Tour"}, false, new Callable<List<ThrowbackItem>>() {
            @Override
            public List<ThrowbackItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<ThrowbackItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Until this callable is garbage-collected the query stays out of Room's pool, since
            // later reruns still use it.
            @Override
            protected void finalize() {
                // Every re-run after an invalidation reuses the bound query.
                _statement.release();
            }
        });
    }

    /**
     * One tour by id, or null.
     */
    @Override
    public LiveData<ThrowbackItem> getTour(String id) {
        final String _sql = "SELECT * FROM Tour WHERE id = ?";
        // Bound once, so every rerun of the lookup uses this id. With a null id the statement
        // compares against NULL, which matches no row, so the value is always null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Watching the whole Tour table means a write to any tour recomputes this lookup too.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Tour"}, false, new Callable<ThrowbackItem>() {
            @Override
            public ThrowbackItem call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Only the first row is mapped; no row gives null.
                    return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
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

    /**
     * Reads the cursor's current row into a new ThrowbackItem, looking each column up by name;
     * getColumnIndexOrThrow throws if the row set lacks one of them.
     */
    private ThrowbackItem __entityCursorConverter(Cursor _cursor) {
        final ThrowbackItem _item = new ThrowbackItem();
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        // NULL in timestamp reaches DateConverter.fromTimestamp as null; whatever it returns
        // becomes the tour's updated value.
        _item.setUpdated(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getLong(_cursorIndexOfTimestamp)));
        _item.setLabel(_cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel));
        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _item.setText(_cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText));
        _item.setPath(_cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath));
        _item.setImage(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
        _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getString(_cursorIndexOfSort));
        return _item;
    }
}
