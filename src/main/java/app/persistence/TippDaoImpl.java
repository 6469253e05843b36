/*
 * Stores and reads highlights (BadgeItem) in the Highlight table through Room. Two prepared
 * statements are built once in the constructor and reused: an insert-or-replace adapter for
 * insertAll and a delete statement for deleteAll, each run in its own transaction. getAll and
 * getById return LiveData that Room recomputes whenever the Highlight table changes. Both map rows
 * back through the same private converter, which also turns the stored timestamp into the updated
 * value with DateConverter.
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

import app.content.BadgeItem;
import app.converter.DateConverter;

/**
 * Maps BadgeItem (the highlights) to rows of the Highlight table.
 */
public final class TippDaoImpl implements TippDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BadgeItem> __insertionAdapterOfBadgeItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TippDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBadgeItem = new EntityInsertionAdapter<BadgeItem>(__db) {
            @Override
            public String createQuery() {
                // Nine placeholders in column order; OR REPLACE overwrites a stored row whose key
                // clashes with a new one instead of aborting the batch.
                return "INSERT OR REPLACE INTO `Highlight` (`id`,`timestamp`,`sort`,`label`,`image`,`icon`,`body`,`targetType`,`targetId`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BadgeItem value) {
                // The highlight id goes into the id column at placeholder 1, although the getter
                // and column names differ.
                if (value.getHighlightId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getHighlightId());
                // The updated value is stored in the timestamp column as the Long from
                // DateConverter; a null result is bound as SQL NULL rather than a number.
                final Long _tmpUpdated = DateConverter.toTimestamp(value.getUpdated());
                if (_tmpUpdated == null) stmt.bindNull(2); else stmt.bindLong(2, _tmpUpdated);
                if (value.getSort() == null) stmt.bindNull(3); else stmt.bindString(3, value.getSort());
                if (value.getLabel() == null) stmt.bindNull(4); else stmt.bindString(4, value.getLabel());
                if (value.getImageUrl() == null) stmt.bindNull(5); else stmt.bindString(5, value.getImageUrl());
                if (value.getIconName() == null) stmt.bindNull(6); else stmt.bindString(6, value.getIconName());
                if (value.getBody() == null) stmt.bindNull(7); else stmt.bindString(7, value.getBody());
                if (value.getTargetType() == null) stmt.bindNull(8); else stmt.bindString(8, value.getTargetType());
                if (value.getTargetId() == null) stmt.bindNull(9); else stmt.bindString(9, value.getTargetId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Highlight`";
            }
        };
    }

    @Override
    public void insertAll(List<BadgeItem> items) {
        __db.assertNotSuspendingTransaction();
        // One transaction per call: a failing row leaves setTransactionSuccessful unreached, so
        // endTransaction rolls back every row of the list rather than keeping the ones already
        // written.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBadgeItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The compiled DELETE is shared across calls; it is borrowed here and returned in finally,
        // so a thrown error does not keep it.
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
     * All highlights, ordered by sort.
     */
    @Override
    public LiveData<List<BadgeItem>> getAll() {
        // Ordering is by the string sort column, so where values are stored as text the order is
        // lexical: "2" comes after "10".
        final String _sql = "SELECT * FROM Highlight ORDER BY sort";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches the whole Highlight table; after insertAll or deleteAll the callable reruns and
        // an active observer gets the new list, which is empty rather than null when no rows
        // exist.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Highlight"}, false, new Callable<List<BadgeItem>>() {
            @Override
            public List<BadgeItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<BadgeItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement goes back to Room's pool only when the callable is collected by the
            // garbage collector.
            @Override
            protected void finalize() {
                // Every re-run after an invalidation reuses the bound query.
                _statement.release();
            }
        });
    }

    /**
     * One highlight by id, or null.
     */
    @Override
    public LiveData<BadgeItem> getById(String id) {
        final String _sql = "SELECT * FROM Highlight WHERE id = ?";
        // The id is bound once here and kept for every rerun; a null id binds NULL, and since "id
        // = NULL" is never true in SQL, that LiveData always yields null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Any write to Highlight reruns this lookup, even a write that did not touch the row with
        // this id.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Highlight"}, false, new Callable<BadgeItem>() {
            @Override
            public BadgeItem call() throws Exception {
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
     * Builds one BadgeItem from the cursor's current row; column indexes are resolved by name, and
     * getColumnIndexOrThrow throws if a column is absent.
     */
    private BadgeItem __entityCursorConverter(Cursor _cursor) {
        final BadgeItem _item = new BadgeItem();
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
        final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
        final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
        _item.setHighlightId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        // A NULL timestamp passes null into DateConverter.fromTimestamp, a stored value passes the
        // Long, and whatever it returns is what setUpdated receives.
        _item.setUpdated(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getLong(_cursorIndexOfTimestamp)));
        _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getString(_cursorIndexOfSort));
        _item.setLabel(_cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel));
        _item.setImageUrl(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
        _item.setIconName(_cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon));
        _item.setBody(_cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody));
        _item.setTargetType(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
        _item.setTargetId(_cursor.isNull(_cursorIndexOfTargetId) ? null : _cursor.getString(_cursorIndexOfTargetId));
        return _item;
    }
}
