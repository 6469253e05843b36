/*
 * Persists tour stations in the Station table and serves them as LiveData. deleteAll and insertAll
 * each run in their own transaction, so calling them one after the other gives two separate
 * commits. Queries bind their argument once and run again whenever Station changes. The tours a
 * station belongs to are encoded in the stops text, and getStationsForTour finds stations by
 * searching that text for the bracketed tour id. bind and __entityCursorConverter must stay in
 * step: the same thirteen columns, with the updated date kept in the timestamp column.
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

import app.content.TourItem;
import app.converter.DateConverter;

/**
 * Maps TourItem (the tour stations) to rows of the Station table. stops lists the tours of a station
 * as "[t1][t2]".
 */
public final class ItemDaoImpl implements ItemDao {
    /**
     * The database that every statement and transaction of this class runs against; its
     * invalidation tracker drives the LiveData queries.
     */
    private final RoomDatabase __db;

    /**
     * A prepared insert, reused for every row of insertAll.
     */
    private final EntityInsertionAdapter<TourItem> __insertionAdapterOfTourItem;

    /**
     * One compiled DELETE statement, acquired and released around each deleteAll call instead of
     * being prepared anew.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ItemDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTourItem = new EntityInsertionAdapter<TourItem>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a station that clashes with a stored row on a unique key
                // overwrites that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `Station` (`id`,`timestamp`,`created`,`url`,`name`,`image`,`stops`,`body`,`lat`,`lon`,`description`,`thumbnail`,`icon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TourItem value) {
                if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
                // The updated date goes into the timestamp column and created into created; null
                // dates bind NULL.
                final Long _tmpUpdated = DateConverter.toTimestamp(value.getUpdated());
                if (_tmpUpdated == null) stmt.bindNull(2); else stmt.bindLong(2, _tmpUpdated);
                final Long _tmpCreated = DateConverter.toTimestamp(value.getCreated());
                if (_tmpCreated == null) stmt.bindNull(3); else stmt.bindLong(3, _tmpCreated);
                if (value.getUrl() == null) stmt.bindNull(4); else stmt.bindString(4, value.getUrl());
                if (value.getName() == null) stmt.bindNull(5); else stmt.bindString(5, value.getName());
                if (value.getImage() == null) stmt.bindNull(6); else stmt.bindString(6, value.getImage());
                if (value.getStops() == null) stmt.bindNull(7); else stmt.bindString(7, value.getStops());
                if (value.getBody() == null) stmt.bindNull(8); else stmt.bindString(8, value.getBody());
                // lat and lon are primitives and are always bound as numbers, never NULL.
                stmt.bindDouble(9, value.getLat());
                stmt.bindDouble(10, value.getLon());
                if (value.getDescription() == null) stmt.bindNull(11); else stmt.bindString(11, value.getDescription());
                if (value.getThumbnail() == null) stmt.bindNull(12); else stmt.bindString(12, value.getThumbnail());
                if (value.getIcon() == null) stmt.bindNull(13); else stmt.bindString(13, value.getIcon());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Station`";
            }
        };
    }

    @Override
    public void insertAll(List<TourItem> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so if any row fails, endTransaction rolls
            // back every row of this call.
            __insertionAdapterOfTourItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even when the delete throws.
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
     * One station by id, or null.
     */
    @Override
    public LiveData<TourItem> getStation(String id) {
        final String _sql = "SELECT * FROM Station WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Watches Station, so the LiveData emits again after any insert or delete, including null
        // once the row is gone.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Station"}, false, new Callable<TourItem>() {
            @Override
            public TourItem call() throws Exception {
                // The cursor is closed in finally even if mapping the row throws.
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
     * The stations of one tour. The tour id must stand bracketed in stops, so "1" does not match
     * "[12]". Rows keep the order of the feed, which numbers the markers.
     */
    @Override
    public LiveData<List<TourItem>> getStationsForTour(String tourId) {
        // '[' || ? || ']' wraps the argument in brackets, and instr gives its 1-based position in
        // stops, or 0 when it is absent. For tourId "1", stops "[3][1]" gives 4 and matches, while
        // "[12]" gives 0. A null tourId makes the pattern and instr NULL, so no row matches. A
        // NULL stops also yields NULL and is skipped.
        final String _sql = "SELECT * FROM Station WHERE instr(stops, '[' || ? || ']') > 0 ORDER BY rowid";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (tourId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, tourId);
        }
        // Runs the search again whenever Station changes, so the list follows each insert or
        // delete.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Station"}, false, new Callable<List<TourItem>>() {
            @Override
            public List<TourItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<TourItem> _result = new ArrayList<>(_cursor.getCount());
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

    private TourItem __entityCursorConverter(Cursor _cursor) {
        final TourItem _item = new TourItem();
        // Columns are resolved by name on every row, so a renamed column throws here instead of
        // reading the wrong value.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
        final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
        final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
        final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        // timestamp is read back into updated, mirroring bind.
        _item.setUpdated(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getLong(_cursorIndexOfTimestamp)));
        _item.setCreated(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfCreated) ? null : _cursor.getLong(_cursorIndexOfCreated)));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setImage(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
        _item.setStops(_cursor.isNull(_cursorIndexOfStops) ? null : _cursor.getString(_cursorIndexOfStops));
        _item.setBody(_cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody));
        // lat and lon are read without a NULL check, matching the primitive values that bind
        // writes.
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _item.setThumbnail(_cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail));
        _item.setIcon(_cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon));
        return _item;
    }
}
