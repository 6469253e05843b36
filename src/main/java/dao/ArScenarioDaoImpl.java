/*
 * Persists AR scenarios (TypedMapItem) in the Scenario table and reads them back through Room. The
 * constructor builds one insert-or-replace adapter and one delete statement, reused by insertAll
 * and deleteAll, each wrapped in its own transaction. getAll and getById hand out LiveData that
 * Room recomputes when Scenario changes, and both rebuild items through one private converter.
 * Unlike the string-only tables, coordinates, range, type and two flags are numeric columns, and
 * lastUpdate goes through DateConverter.
 */
package dao;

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

import app.content.TypedMapItem;
import app.converter.DateConverter;

/**
 * Maps TypedMapItem (the AR scenarios) to rows of the Scenario table. The fields that only the AR
 * views set at runtime (location, distance, bearing, group, nearest target) are not stored.
 */
public final class ArScenarioDaoImpl implements ArScenarioDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TypedMapItem> __insertionAdapterOfTypedMapItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ArScenarioDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTypedMapItem = new EntityInsertionAdapter<TypedMapItem>(__db) {
            @Override
            public String createQuery() {
                // Fourteen placeholders in the column order listed; OR REPLACE makes a scenario
                // with an existing key overwrite the stored row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `Scenario` (`id`,`name`,`description`,`url`,`lat`,`lon`,`alt`,`sort`,`range`,`lastUpdate`,`type`,`subtitle`,`showPointers`,`posForced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TypedMapItem value) {
                if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
                if (value.getName() == null) stmt.bindNull(2); else stmt.bindString(2, value.getName());
                if (value.getDescription() == null) stmt.bindNull(3); else stmt.bindString(3, value.getDescription());
                if (value.getUrl() == null) stmt.bindNull(4); else stmt.bindString(4, value.getUrl());
                // Coordinates are primitives, so they are always bound as numbers and never as
                // NULL; an unset coordinate is stored as whatever value the field holds.
                stmt.bindDouble(5, value.getLat());
                stmt.bindDouble(6, value.getLon());
                stmt.bindDouble(7, value.getAlt());
                if (value.getSort() == null) stmt.bindNull(8); else stmt.bindString(8, value.getSort());
                // range is bound with bindLong, the only integer binder, and read back with
                // getInt.
                stmt.bindLong(9, value.getRange());
                // lastUpdate goes through DateConverter.toTimestamp; a null Long from it is stored
                // as SQL NULL.
                final Long _tmp10 = DateConverter.toTimestamp(value.getLastUpdate());
                if (_tmp10 == null) stmt.bindNull(10); else stmt.bindLong(10, _tmp10);
                stmt.bindLong(11, value.getType());
                if (value.getSubtitle() == null) stmt.bindNull(12); else stmt.bindString(12, value.getSubtitle());
                // Booleans are stored as integers: true becomes 1 and false becomes 0, and the
                // converter maps 1 back to true and 0 to false.
                stmt.bindLong(13, value.isShowPointers() ? 1 : 0);
                stmt.bindLong(14, value.isPosForced() ? 1 : 0);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Scenario`";
            }
        };
    }

    @Override
    public void insertAll(List<TypedMapItem> items) {
        __db.assertNotSuspendingTransaction();
        // The list goes in as one transaction: if any row throws, setTransactionSuccessful is
        // skipped and endTransaction discards every row inserted by this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTypedMapItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled DELETE and returns it in finally, so the statement is released
        // even when the delete throws.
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
     * All scenarios, ordered by sort.
     */
    @Override
    public LiveData<List<TypedMapItem>> getAll() {
        // sort is a string column; where it is stored as text it orders lexically, for example
        // "10" before "9".
        final String _sql = "SELECT * FROM Scenario ORDER BY sort";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only Scenario is tracked; after insertAll or deleteAll the query reruns for active
        // observers, and an empty table produces an empty list rather than null.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Scenario"}, false, new Callable<List<TypedMapItem>>() {
            @Override
            public List<TypedMapItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<TypedMapItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is handed back only when this callable is garbage-collected, since
            // reruns keep using it.
            @Override
            protected void finalize() {
                // Every re-run after an invalidation reuses the bound query.
                _statement.release();
            }
        });
    }

    /**
     * One scenario by id, or null.
     */
    @Override
    public LiveData<TypedMapItem> getById(String id) {
        final String _sql = "SELECT * FROM Scenario WHERE id = ?";
        // The id is bound once for all reruns; a null id binds NULL, which never equals anything
        // in SQL, so the LiveData then always holds null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Any Scenario write recomputes this lookup, not only writes to the scenario with this id.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Scenario"}, false, new Callable<TypedMapItem>() {
            @Override
            public TypedMapItem call() throws Exception {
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
     * Rebuilds a TypedMapItem from the current row, with indexes resolved by name;
     * getColumnIndexOrThrow throws for a missing column, and only the columns written by insertAll
     * are read back.
     */
    private TypedMapItem __entityCursorConverter(Cursor _cursor) {
        final TypedMapItem _item = new TypedMapItem();
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
        final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
        final int _cursorIndexOfAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
        final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
        final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
        final int _cursorIndexOfShowPointers = CursorUtil.getColumnIndexOrThrow(_cursor, "showPointers");
        final int _cursorIndexOfPosForced = CursorUtil.getColumnIndexOrThrow(_cursor, "posForced");
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        // Numeric columns are read without a NULL check, unlike the string ones, which map NULL to
        // null.
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setAlt(_cursor.getDouble(_cursorIndexOfAlt));
        _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getString(_cursorIndexOfSort));
        _item.setRange(_cursor.getInt(_cursorIndexOfRange));
        _item.setLastUpdate(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfLastUpdate) ? null : _cursor.getLong(_cursorIndexOfLastUpdate)));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setSubtitle(_cursor.isNull(_cursorIndexOfSubtitle) ? null : _cursor.getString(_cursorIndexOfSubtitle));
        // A stored 1 gives true and 0 gives false; any other nonzero integer also reads as true.
        _item.setShowPointers(_cursor.getInt(_cursorIndexOfShowPointers) != 0);
        _item.setPosForced(_cursor.getInt(_cursorIndexOfPosForced) != 0);
        return _item;
    }
}
