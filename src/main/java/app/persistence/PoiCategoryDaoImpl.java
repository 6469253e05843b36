/*
 * Writes and reads POI categories in the PoiCategory table through Room. The constructor prepares
 * two reusable statements on one RoomDatabase: an insert-or-replace adapter and a delete-all
 * statement. insertAll and deleteAll each run inside their own transaction. getAll returns a
 * LiveData that reruns its query whenever Room reports a change to PoiCategory, and rows become
 * FilterItem objects through one private converter.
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

import app.content.FilterItem;

/**
 * Maps FilterItem (the POI categories) to rows of the PoiCategory table.
 */
public final class PoiCategoryDaoImpl implements PoiCategoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FilterItem> __insertionAdapterOfFilterItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PoiCategoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFilterItem = new EntityInsertionAdapter<FilterItem>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row whose key clashes with a stored row overwrite it instead
                // of failing, so inserting the same category twice keeps one row with the newer
                // values.
                return "INSERT OR REPLACE INTO `PoiCategory` (`id`,`label`,`sort`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FilterItem value) {
                // Placeholders are numbered from 1 in the column order of the query: id 1, label
                // 2, sort 3; a null field becomes SQL NULL.
                if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
                if (value.getLabel() == null) stmt.bindNull(2); else stmt.bindString(2, value.getLabel());
                if (value.getSort() == null) stmt.bindNull(3); else stmt.bindString(3, value.getSort());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PoiCategory`";
            }
        };
    }

    @Override
    public void insertAll(List<FilterItem> items) {
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction: if any row throws, endTransaction runs
        // without setTransactionSuccessful and every row of this call is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFilterItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The compiled DELETE is borrowed from the shared statement and handed back in the finally
        // block, even when the delete throws.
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
     * All categories, ordered by sort.
     */
    @Override
    public LiveData<List<FilterItem>> getAll() {
        // sort is read and written as a string, so where it is stored as text, "10" orders before
        // "9".
        final String _sql = "SELECT * FROM PoiCategory ORDER BY sort";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes only PoiCategory, so insertAll or deleteAll here makes the callable run again
        // while the LiveData is active; an empty table yields an empty list, never null.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PoiCategory"}, false, new Callable<List<FilterItem>>() {
            @Override
            public List<FilterItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<FilterItem> _result = new ArrayList<>(_cursor.getCount());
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
     * Maps the cursor's current row; each column index is looked up by name, getColumnIndexOrThrow
     * throws if a column is missing, and NULL columns become null fields.
     */
    private FilterItem __entityCursorConverter(Cursor _cursor) {
        final FilterItem _item = new FilterItem();
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _item.setLabel(_cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel));
        _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getString(_cursorIndexOfSort));
        return _item;
    }
}
