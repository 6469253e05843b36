/*
 * Persists drawer menu entries in the MenuEntry table and serves them as LiveData. insertAll and
 * deleteAll each run in their own transaction. getAll and getById bind their query once and run it
 * again whenever MenuEntry changes, so their observers follow every write. bind and
 * __entityCursorConverter must cover the same eight columns, with the updated date kept in
 * timestamp.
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

import app.content.LinkItem;
import app.converter.DateConverter;

/**
 * Maps LinkItem (the entries of the drawer menus) to rows of the MenuEntry table. group holds the id of
 * the menu.
 */
public final class MenuEntryDaoImpl implements MenuEntryDao {
    /**
     * The database that every statement here runs on; its invalidation tracker drives the LiveData
     * queries.
     */
    private final RoomDatabase __db;

    /**
     * A prepared insert, reused for every entry in insertAll.
     */
    private final EntityInsertionAdapter<LinkItem> __insertionAdapterOfLinkItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MenuEntryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLinkItem = new EntityInsertionAdapter<LinkItem>(__db) {
            @Override
            public String createQuery() {
                // group is backquoted because GROUP is an SQL keyword. With OR REPLACE, an entry
                // that clashes on a key overwrites the stored row.
                return "INSERT OR REPLACE INTO `MenuEntry` (`id`,`timestamp`,`group`,`sort`,`targetType`,`targetId`,`label`,`icon`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LinkItem value) {
                if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
                // The updated date is stored in timestamp as DateConverter's Long; null binds
                // NULL.
                final Long _tmpUpdated = DateConverter.toTimestamp(value.getUpdated());
                if (_tmpUpdated == null) stmt.bindNull(2); else stmt.bindLong(2, _tmpUpdated);
                if (value.getGroup() == null) stmt.bindNull(3); else stmt.bindString(3, value.getGroup());
                // sort is bound as a string; if the column keeps it as text, getAll orders "10"
                // before "9".
                if (value.getSort() == null) stmt.bindNull(4); else stmt.bindString(4, value.getSort());
                if (value.getTargetType() == null) stmt.bindNull(5); else stmt.bindString(5, value.getTargetType());
                if (value.getTargetId() == null) stmt.bindNull(6); else stmt.bindString(6, value.getTargetId());
                if (value.getLabel() == null) stmt.bindNull(7); else stmt.bindString(7, value.getLabel());
                if (value.getIcon() == null) stmt.bindNull(8); else stmt.bindString(8, value.getIcon());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `MenuEntry`";
            }
        };
    }

    @Override
    public void insertAll(List<LinkItem> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // One transaction covers the whole list, so if any row fails, none of them stays.
            __insertionAdapterOfLinkItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Taken before the transaction and handed back in finally, so the shared statement is
        // released even if the delete throws.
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
     * Every entry, grouped by menu and ordered by sort within it.
     */
    @Override
    public LiveData<List<LinkItem>> getAll() {
        // Sorts by menu id first, then by sort within a menu. For example, rows (B,1), (A,2),
        // (A,1) come back as (A,1), (A,2), (B,1).
        final String _sql = "SELECT * FROM MenuEntry ORDER BY `group`, sort";
        // The query has no parameters, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching MenuEntry makes the list emit again after every insertAll or deleteAll.
        return __db.getInvalidationTracker().createLiveData(new String[]{"MenuEntry"}, false, new Callable<List<LinkItem>>() {
            @Override
            public List<LinkItem> call() throws Exception {
                // Runs on Room's query executor; the cursor closes in finally even when mapping a
                // row throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<LinkItem> _result = new ArrayList<>(_cursor.getCount());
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
     * One entry by id, or null.
     */
    @Override
    public LiveData<LinkItem> getById(String id) {
        // A null id binds NULL, and id = NULL matches no row, so the LiveData then holds null.
        final String _sql = "SELECT * FROM MenuEntry WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Emits again on any MenuEntry change, including null once the entry is deleted.
        return __db.getInvalidationTracker().createLiveData(new String[]{"MenuEntry"}, false, new Callable<LinkItem>() {
            @Override
            public LinkItem call() throws Exception {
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

    private LinkItem __entityCursorConverter(Cursor _cursor) {
        final LinkItem _item = new LinkItem();
        // Columns are resolved by name, so the mapping does not depend on the column order of
        // SELECT *. A missing column throws.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
        final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
        final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
        final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        // timestamp is read back into updated, mirroring bind; a NULL stays null.
        _item.setUpdated(DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getLong(_cursorIndexOfTimestamp)));
        _item.setGroup(_cursor.isNull(_cursorIndexOfGroup) ? null : _cursor.getString(_cursorIndexOfGroup));
        _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getString(_cursorIndexOfSort));
        _item.setTargetType(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
        _item.setTargetId(_cursor.isNull(_cursorIndexOfTargetId) ? null : _cursor.getString(_cursorIndexOfTargetId));
        _item.setLabel(_cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel));
        _item.setIcon(_cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon));
        return _item;
    }
}
