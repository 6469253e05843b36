/*
 * Writes CategoryItem menus into the Menu table; there are only writes here, no queries. insertAll
 * stores a list in one transaction, replacing rows that clash on a key. deleteAll empties the
 * table with one shared statement, and each call commits on its own.
 */
package app.persistence;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.content.CategoryItem;
import app.converter.DateConverter;

/**
 * Maps CategoryItem (the drawer menus) to rows of the Menu table.
 */
public final class MenuDaoImpl implements MenuDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CategoryItem> __insertionAdapterOfCategoryItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MenuDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategoryItem = new EntityInsertionAdapter<CategoryItem>(__db) {
            @Override
            public String createQuery() {
                // Five columns: the updated date is stored in timestamp, and parent, headline and
                // description are stored as text.
                return "INSERT OR REPLACE INTO `Menu` (`id`,`timestamp`,`parent`,`headline`,`description`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryItem value) {
                if (value.getId() == null) stmt.bindNull(1); else stmt.bindString(1, value.getId());
                // Null dates and null strings bind NULL, because bindString does not accept null.
                final Long _tmpUpdated = DateConverter.toTimestamp(value.getUpdated());
                if (_tmpUpdated == null) stmt.bindNull(2); else stmt.bindLong(2, _tmpUpdated);
                if (value.getParent() == null) stmt.bindNull(3); else stmt.bindString(3, value.getParent());
                if (value.getHeadline() == null) stmt.bindNull(4); else stmt.bindString(4, value.getHeadline());
                if (value.getDescription() == null) stmt.bindNull(5); else stmt.bindString(5, value.getDescription());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Menu`";
            }
        };
    }

    @Override
    public void insertAll(List<CategoryItem> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows of the list commit together, so a failure on one rolls back the whole call.
            __insertionAdapterOfCategoryItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and handed back in finally, even
        // when the delete throws.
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
}
