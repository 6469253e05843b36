/*
 * Stores and reads MarkerItem rows of the Target table through Room. insertAll and deleteAll each
 * run in their own transaction on the calling thread. getByScenario returns a LiveData whose query
 * runs when it is observed and again whenever Target changes, so a refresh that deletes and
 * reinserts targets reaches observers without another call. Writes go through bind and reads
 * through __entityCursorConverter; both follow the fourteen columns of the Target table that
 * BSDatabase_Impl creates, so a new column must be added to the insert query, bind, the converter
 * and that table together.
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

import app.content.MarkerItem;
import app.converter.DateConverter;

/**
 * Maps MarkerItem (the targets of the AR scenarios) to rows of the Target table. id is
 * "scenarioId#id" and source the scenario id. selected is runtime state and not stored.
 */
public final class ArThrowbackDaoImpl implements ArThrowbackDao {
    /**
     * The database whose transactions, invalidation tracker and queries every method here goes
     * through.
     */
    private final RoomDatabase __db;

    /**
     * Builds the insert statement and binds each item to it, keeping the Target table's column
     * order.
     */
    private final EntityInsertionAdapter<MarkerItem> __insertionAdapterOfMarkerItem;

    /**
     * One DELETE statement reused across calls; each use must acquire it first and release it
     * afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ArThrowbackDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMarkerItem = new EntityInsertionAdapter<MarkerItem>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an id that is already in the table replace that row instead of
                // failing. Storing the same batch twice therefore leaves one copy, and within one
                // batch the later item with a given id wins.
                return "INSERT OR REPLACE INTO `Target` (`id`,`source`,`name`,`description`,`url`,`lat`,`lon`,`alt`,`sort`,`range`,`lastUpdate`,`image`,`markerType`,`hasDetails`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MarkerItem value) {
                // Placeholders count from 1 in the order of the column list above. A null string
                // is bound as NULL, since bindString does not accept null.
                if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
                if (value.getSource() == null) stmt.bindNull(2); else stmt.bindString(2, value.getSource());
                if (value.getName() == null) stmt.bindNull(3); else stmt.bindString(3, value.getName());
                if (value.getDescription() == null) stmt.bindNull(4); else stmt.bindString(4, value.getDescription());
                if (value.getUrl() == null) stmt.bindNull(5); else stmt.bindString(5, value.getUrl());
                // Coordinates and the other numeric values are bound directly and are never NULL,
                // which matches their NOT NULL columns.
                stmt.bindDouble(6, value.getLat());
                stmt.bindDouble(7, value.getLon());
                stmt.bindDouble(8, value.getAlt());
                if (value.getSort() == null) stmt.bindNull(9); else stmt.bindString(9, value.getSort());
                stmt.bindLong(10, value.getRange());
                // The last update is stored as a number through DateConverter; when that yields
                // null, the column stays NULL.
                final Long _tmp11 = DateConverter.toTimestamp(value.getLastUpdate());
                if (_tmp11 == null) stmt.bindNull(11); else stmt.bindLong(11, _tmp11);
                if (value.getImage() == null) stmt.bindNull(12); else stmt.bindString(12, value.getImage());
                stmt.bindLong(13, value.getMarkerType());
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                stmt.bindLong(14, value.isHasDetails() ? 1 : 0);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Target`";
            }
        };
    }

    @Override
    public void insertAll(List<MarkerItem> items) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All items go in within one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
            // An empty list commits nothing.
            __insertionAdapterOfMarkerItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after it ends, so no
        // other caller reuses it mid-delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Emptying Target also notifies the invalidation tracker, so open getByScenario
            // LiveData re-run and deliver an empty list until new targets are inserted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * The targets of one scenario, ordered by sort.
     */
    @Override
    public LiveData<List<MarkerItem>> getByScenario(String scenarioId) {
        // sort is a TEXT column, so rows are ordered as text: sort values 2 and 10 come out with
        // 10 before 2. In SQLite, a NULL sort comes first.
        final String _sql = "SELECT * FROM Target WHERE source = ? ORDER BY sort";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null scenario id is bound as NULL, and source = NULL is never true in SQL. The result
        // is then an empty list, not the targets that lack a source.
        if (scenarioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, scenarioId);
        }
        // Only Target is observed, and false means the query is not wrapped in a transaction. The
        // callable runs on Room's query executor, not on the caller's thread.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Target"}, false, new Callable<List<MarkerItem>>() {
            @Override
            public List<MarkerItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The cursor's row count sizes the list up front. An empty result gives an
                    // empty list, never null.
                    final List<MarkerItem> _result = new ArrayList<>(_cursor.getCount());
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

    /**
     * Builds one MarkerItem from the cursor's current row. It is called once per row and looks the
     * column indexes up by name each time; a missing column throws rather than reading the wrong
     * one.
     */
    private MarkerItem __entityCursorConverter(Cursor _cursor) {
        final MarkerItem _item = new MarkerItem();
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
        final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
        final int _cursorIndexOfAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "alt");
        final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
        final int _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfMarkerType = CursorUtil.getColumnIndexOrThrow(_cursor, "markerType");
        final int _cursorIndexOfHasDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDetails");
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _item.setSource(_cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        // These columns are NOT NULL in the table, so they are read without an isNull check.
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setAlt(_cursor.getDouble(_cursorIndexOfAlt));
        _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getString(_cursorIndexOfSort));
        _item.setRange(_cursor.getInt(_cursorIndexOfRange));
        // A NULL lastUpdate reaches DateConverter as null rather than as 0.
        _item.setLastUpdate(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfLastUpdate) ? null : _cursor.getLong(_cursorIndexOfLastUpdate)));
        _item.setImage(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
        _item.setMarkerType(_cursor.getInt(_cursorIndexOfMarkerType));
        // Any nonzero stored value counts as true, so the 1 written by bind reads back as true.
        _item.setHasDetails(_cursor.getInt(_cursorIndexOfHasDetails) != 0);
        return _item;
    }
}
