/*
 * Maps NewsItem objects to and from rows of the SQLite table Infonode through Room. On write, the
 * nested Article, its Contact and that Contact's Coordinates are flattened into prefixed columns,
 * and on read the nesting is rebuilt from those columns. The constructor builds four reusable
 * write statements on one RoomDatabase: an insert-or-replace, an update-or-replace keyed on cmsId,
 * a delete of all rows and a delete by cmsId. insertAll and deleteAll run their writes inside a
 * transaction that commits only if the write returns without throwing. getChildren and getById
 * bind their argument once, then hand a query callable to the database's invalidation tracker,
 * which re-runs it when the Infonode table changes while the returned LiveData is active.
 */
package app.persistence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.details.Article;
import app.details.Contact;
import app.details.Coordinates;
import app.content.NewsItem;
import app.converter.DateConverter;

/**
 * Every adapter and shared statement is created once in the constructor and bound to the
 * RoomDatabase passed in. The two query methods build a fresh pooled query on each call, and each
 * query lives as long as the LiveData it returns.
 */
@SuppressWarnings("unchecked")
public final class InfonodeDaoImpl implements InfonodeDao {
    /**
     * This is the database that every adapter, shared statement and query here runs against. The
     * adapters' writes therefore join the transactions that insertAll and deleteAll open on it,
     * and the LiveData queries register with its invalidation tracker.
     */
    private final RoomDatabase __db;

    /**
     * This writes a NewsItem with INSERT OR REPLACE. In SQLite, a new row that collides with an
     * existing row on the primary key or a unique constraint first deletes that row, so writing an
     * item whose key is already stored overwrites the row instead of failing.
     */
    private final EntityInsertionAdapter<NewsItem> __insertionAdapterOfNewsItem;

    /**
     * This overwrites the row whose cmsId equals the item's id. Its bind fills 31 slots: 1 to 30
     * take the new column values, and 31 takes the key used in the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<NewsItem> __updateAdapterOfNewsItem;

    /**
     * deleteAll reuses this compiled statement. acquire hands it out and release gives it back,
     * and deleteAll releases it in its finally block so a failed delete still returns it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * This deletes the rows whose cmsId equals the one bound argument. It uses plain equality, so
     * unlike the LIKE match in getById, % and _ in the argument are literal characters here.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * No SQL runs here. Each adapter and statement only supplies its SQL text through createQuery,
     * and that text is compiled when the statement is first acquired.
     */
    public InfonodeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewsItem = new EntityInsertionAdapter<NewsItem>(__db) {
            @Override
            public String createQuery() {
                // The 30 column names and the 30 placeholders pair up by position, so bind must
                // set slots 1 to 30 in exactly this column order. Adding a column means adding a
                // name, a ? and a bind call at the same index, both here and in the update
                // adapter.
                return "INSERT OR REPLACE INTO `Infonode` (`cmsId`,`timestamp`,`parent`,`type`,`headline`,`sort`,`image`,`description`,`icon`,`link`,`linkNoControls`,`article_url`,`article_startDate`,`article_endDate`,`article_body`,`article_contact_name`,`article_contact_street`,`article_contact_number`,`article_contact_plz`,`article_contact_city`,`article_contact_phone`,`article_contact_fax`,`article_contact_email`,`article_contact_url`,`article_contact_coordinates_gkx`,`article_contact_coordinates_gky`,`article_contact_coordinates_utmEast`,`article_contact_coordinates_utmNorth`,`article_contact_coordinates_lat`,`article_contact_coordinates_lon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsItem value) {
                // Each nullable string field follows this pattern: null binds SQL NULL, and any
                // other value binds its text unchanged. The readers undo it with isNull followed
                // by getString.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                Long _tmp;
                // The updated date is stored as the Long returned by DateConverter.toTimestamp. A
                // null result binds NULL, and the readers turn the column back into a date with
                // DateConverter.fromTimestamp.
                _tmp = DateConverter.toTimestamp(value.getUpdated());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getParent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getParent());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getHeadline() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getHeadline());
                }
                if (value.getSort() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSort());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImageUrl());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDescription());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIconUrl());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLink());
                }
                // linkNoControls is stored as 1 for true and 0 for false, never as NULL, because a
                // boolean has no null. The readers treat any non-zero value as true.
                stmt.bindLong(11, value.isLinkNoControls() ? 1 : 0);
                // The Article is flattened into the article_ columns in slots 12 to 30. When it is
                // null, the else branch at the bottom binds NULL to all 19, and the readers test
                // exactly that to decide the Article was absent.
                final Article _tmpArticle = value.getArticle();
                if (_tmpArticle != null) {
                    if (_tmpArticle.getUrl() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpArticle.getUrl());
                    }
                    if (_tmpArticle.getStartDate() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpArticle.getStartDate());
                    }
                    if (_tmpArticle.getEndDate() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpArticle.getEndDate());
                    }
                    if (_tmpArticle.getBody() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpArticle.getBody());
                    }
                    // The Contact fills slots 16 to 30, its Coordinates included. A null Contact
                    // binds NULL to all 15 of those slots in the else branch below, while the
                    // Article's own slots 12 to 15 keep their values.
                    final Contact _tmpContact = _tmpArticle.getContact();
                    if (_tmpContact != null) {
                        if (_tmpContact.getName() == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, _tmpContact.getName());
                        }
                        if (_tmpContact.getStreet() == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindString(17, _tmpContact.getStreet());
                        }
                        if (_tmpContact.getNumber() == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, _tmpContact.getNumber());
                        }
                        if (_tmpContact.getPlz() == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, _tmpContact.getPlz());
                        }
                        if (_tmpContact.getCity() == null) {
                            stmt.bindNull(20);
                        } else {
                            stmt.bindString(20, _tmpContact.getCity());
                        }
                        if (_tmpContact.getPhone() == null) {
                            stmt.bindNull(21);
                        } else {
                            stmt.bindString(21, _tmpContact.getPhone());
                        }
                        if (_tmpContact.getFax() == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindString(22, _tmpContact.getFax());
                        }
                        if (_tmpContact.getEmail() == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindString(23, _tmpContact.getEmail());
                        }
                        if (_tmpContact.getUrl() == null) {
                            stmt.bindNull(24);
                        } else {
                            stmt.bindString(24, _tmpContact.getUrl());
                        }
                        final Coordinates _tmpCoordinates = _tmpContact.getCoordinates();
                        // The six coordinate values are bound as numbers with no per-field null
                        // check, so they are always written together: longs for the first four,
                        // doubles for lat and lon. When the readers find any of the six columns
                        // non-null, they rebuild a Coordinates object.
                        if (_tmpCoordinates != null) {
                            stmt.bindLong(25, _tmpCoordinates.getGkx());
                            stmt.bindLong(26, _tmpCoordinates.getGky());
                            stmt.bindLong(27, _tmpCoordinates.getUtmEast());
                            stmt.bindLong(28, _tmpCoordinates.getUtmNorth());
                            stmt.bindDouble(29, _tmpCoordinates.getLat());
                            stmt.bindDouble(30, _tmpCoordinates.getLon());
                        } else {
                            // A null Coordinates stores six NULLs. On reading, that makes the
                            // Contact's coordinates null, provided at least one other contact
                            // column holds a value.
                            stmt.bindNull(25);
                            stmt.bindNull(26);
                            stmt.bindNull(27);
                            stmt.bindNull(28);
                            stmt.bindNull(29);
                            stmt.bindNull(30);
                        }
                    } else {
                        // With a missing Contact, the coordinate columns are cleared along with
                        // the contact columns. A Contact that is present but whose fields and
                        // coordinates are all null also ends with these 15 NULLs, so it reads back
                        // as a null Contact.
                        stmt.bindNull(16);
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                        stmt.bindNull(25);
                        stmt.bindNull(26);
                        stmt.bindNull(27);
                        stmt.bindNull(28);
                        stmt.bindNull(29);
                        stmt.bindNull(30);
                    }
                } else {
                    // A missing Article stores 19 NULLs. An Article that is present but has every
                    // field null and no Contact also ends with 19 NULLs through the branch above,
                    // so both cases read back as a null Article.
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                }
            }
        };
        this.__updateAdapterOfNewsItem = new EntityDeletionOrUpdateAdapter<NewsItem>(__db) {
            @Override
            public String createQuery() {
                // The SET list uses the same column order as the insert, followed by a 31st
                // placeholder in the WHERE clause. With OR REPLACE, if the new values collide with
                // a different row on a unique constraint, SQLite deletes that other row instead of
                // failing the update.
                return "UPDATE OR REPLACE `Infonode` SET `cmsId` = ?,`timestamp` = ?,`parent` = ?,`type` = ?,`headline` = ?,`sort` = ?,`image` = ?,`description` = ?,`icon` = ?,`link` = ?,`linkNoControls` = ?,`article_url` = ?,`article_startDate` = ?,`article_endDate` = ?,`article_body` = ?,`article_contact_name` = ?,`article_contact_street` = ?,`article_contact_number` = ?,`article_contact_plz` = ?,`article_contact_city` = ?,`article_contact_phone` = ?,`article_contact_fax` = ?,`article_contact_email` = ?,`article_contact_url` = ?,`article_contact_coordinates_gkx` = ?,`article_contact_coordinates_gky` = ?,`article_contact_coordinates_utmEast` = ?,`article_contact_coordinates_utmNorth` = ?,`article_contact_coordinates_lat` = ?,`article_contact_coordinates_lon` = ? WHERE `cmsId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsItem value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getUpdated());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getParent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getParent());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getHeadline() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getHeadline());
                }
                if (value.getSort() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSort());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImageUrl());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDescription());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIconUrl());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLink());
                }
                stmt.bindLong(11, value.isLinkNoControls() ? 1 : 0);
                // The Article is flattened the same way as on insert: a missing Article, Contact
                // or Coordinates binds NULL to every slot it would have filled.
                final Article _tmpArticle = value.getArticle();
                if (_tmpArticle != null) {
                    if (_tmpArticle.getUrl() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpArticle.getUrl());
                    }
                    if (_tmpArticle.getStartDate() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpArticle.getStartDate());
                    }
                    if (_tmpArticle.getEndDate() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpArticle.getEndDate());
                    }
                    if (_tmpArticle.getBody() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpArticle.getBody());
                    }
                    final Contact _tmpContact = _tmpArticle.getContact();
                    if (_tmpContact != null) {
                        if (_tmpContact.getName() == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, _tmpContact.getName());
                        }
                        if (_tmpContact.getStreet() == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindString(17, _tmpContact.getStreet());
                        }
                        if (_tmpContact.getNumber() == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, _tmpContact.getNumber());
                        }
                        if (_tmpContact.getPlz() == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, _tmpContact.getPlz());
                        }
                        if (_tmpContact.getCity() == null) {
                            stmt.bindNull(20);
                        } else {
                            stmt.bindString(20, _tmpContact.getCity());
                        }
                        if (_tmpContact.getPhone() == null) {
                            stmt.bindNull(21);
                        } else {
                            stmt.bindString(21, _tmpContact.getPhone());
                        }
                        if (_tmpContact.getFax() == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindString(22, _tmpContact.getFax());
                        }
                        if (_tmpContact.getEmail() == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindString(23, _tmpContact.getEmail());
                        }
                        if (_tmpContact.getUrl() == null) {
                            stmt.bindNull(24);
                        } else {
                            stmt.bindString(24, _tmpContact.getUrl());
                        }
                        final Coordinates _tmpCoordinates = _tmpContact.getCoordinates();
                        if (_tmpCoordinates != null) {
                            stmt.bindLong(25, _tmpCoordinates.getGkx());
                            stmt.bindLong(26, _tmpCoordinates.getGky());
                            stmt.bindLong(27, _tmpCoordinates.getUtmEast());
                            stmt.bindLong(28, _tmpCoordinates.getUtmNorth());
                            stmt.bindDouble(29, _tmpCoordinates.getLat());
                            stmt.bindDouble(30, _tmpCoordinates.getLon());
                        } else {
                            stmt.bindNull(25);
                            stmt.bindNull(26);
                            stmt.bindNull(27);
                            stmt.bindNull(28);
                            stmt.bindNull(29);
                            stmt.bindNull(30);
                        }
                    } else {
                        stmt.bindNull(16);
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                        stmt.bindNull(25);
                        stmt.bindNull(26);
                        stmt.bindNull(27);
                        stmt.bindNull(28);
                        stmt.bindNull(29);
                        stmt.bindNull(30);
                    }
                } else {
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                }
                // WHERE `cmsId` = ?
                if (value.getId() == null) {
                    // A null id makes the WHERE clause cmsId = NULL, which is never true in SQL,
                    // so the update touches no row. Slot 1 also holds NULL in that case.
                    stmt.bindNull(31);
                } else {
                    // Slots 1 and 31 get the same id, so cmsId is rewritten with its own value.
                    // For example, an item with id "n1" binds "n1" at both slots and overwrites
                    // only the row keyed "n1".
                    stmt.bindString(31, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This removes every row of Infonode in one statement. Because the LiveData from
                // getChildren and getById watch this table, active observers are re-queried
                // afterwards and see empty results.
                final String _query = "delete from Infonode";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is bound at slot 1 by whoever acquires this statement,
                // and the match is exact equality on cmsId.
                final String _query = "delete from Infonode where cmsId = ?";
                return _query;
            }
        };
    }

    // This DAO needs no type converters supplied at runtime.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<NewsItem> items) {
        // This rejects a call made from inside a suspending Room transaction, before this method
        // begins its own blocking transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter acquires its statement once, then binds and executes it for each item in
            // turn. This is why its bind must reset all 30 slots on every item.
            this.__insertionAdapterOfNewsItem.insert(items);
            // This line is reached only if every insert returned. Without the mark, endTransaction
            // would roll the inserts back.
            this.__db.setTransactionSuccessful();
        } finally {
            // This runs on success and on failure. It commits if the transaction was marked
            // successful and rolls back otherwise, and it must pair with beginTransaction even
            // when insert throws.
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the compiled statement kept by __preparedStmtOfDeleteAll. The release
        // in the finally block returns it for the next call.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // The count of removed rows that executeUpdateDelete returns is discarded. An already
            // empty table just deletes zero rows and still commits.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released after endTransaction so it is never returned while the
            // transaction that uses it is still open.
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns a LiveData list of the children of the node parent. The list is recomputed off
     * the table's change notifications, not on each call.
     */
    @Override
    public LiveData<List<NewsItem>> getChildren(String parent) {
        // parent is matched with LIKE, so % and _ in parent act as wildcards and ASCII letters
        // match regardless of case. sort is bound as text, so the ordering is by string: "10"
        // comes before "9", and rows with a null sort come first.
        final String _sql = "SELECT * FROM Infonode where parent like ? ORDER BY sort";
        // The query is taken from a shared pool with one argument slot. It stays bound to
        // parent for the lifetime of the returned LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Placeholders are numbered from 1, as in SQLite binding, and this query has exactly one.
        int _argIndex = 1;
        // A null parent binds NULL. "parent like NULL" is never true, so the result is an
        // empty list rather than an error.
        if (parent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parent);
        }
        // The tracker watches only the Infonode table. The false argument means each run happens
        // outside a transaction. Every run re-executes the one bound _statement, so a run must not
        // release it.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Infonode"}, false, new Callable<List<NewsItem>>() {
            @Override
            public List<NewsItem> call() throws Exception {
                // The false argument reads the query result directly rather than from a copied
                // cursor, and null passes no cancellation signal. The finally block closes the
                // cursor.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, before the loop, not
                    // once per row. This keeps the mapping correct whatever order SELECT * returns
                    // the columns in.
                    final int _cursorIndexOfCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsId");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
                    final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                    final int _cursorIndexOfLinkNoControls = CursorUtil.getColumnIndexOrThrow(_cursor, "linkNoControls");
                    final int _cursorIndexOfArticleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "article_url");
                    final int _cursorIndexOfArticleStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "article_startDate");
                    final int _cursorIndexOfArticleEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "article_endDate");
                    final int _cursorIndexOfArticleBody = CursorUtil.getColumnIndexOrThrow(_cursor, "article_body");
                    final int _cursorIndexOfArticleContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_name");
                    final int _cursorIndexOfArticleContactStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_street");
                    final int _cursorIndexOfArticleContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_number");
                    final int _cursorIndexOfArticleContactPlz = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_plz");
                    final int _cursorIndexOfArticleContactCity = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_city");
                    final int _cursorIndexOfArticleContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_phone");
                    final int _cursorIndexOfArticleContactFax = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_fax");
                    final int _cursorIndexOfArticleContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_email");
                    final int _cursorIndexOfArticleContactUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_url");
                    final int _cursorIndexOfArticleContactCoordinatesGkx = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_gkx");
                    final int _cursorIndexOfArticleContactCoordinatesGky = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_gky");
                    final int _cursorIndexOfArticleContactCoordinatesUtmEast = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_utmEast");
                    final int _cursorIndexOfArticleContactCoordinatesUtmNorth = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_utmNorth");
                    final int _cursorIndexOfArticleContactCoordinatesLat = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_lat");
                    final int _cursorIndexOfArticleContactCoordinatesLon = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_lon");
                    // The list is sized to the row count, so it does not grow while being filled.
                    // An empty cursor gives an empty list, not null.
                    final List<NewsItem> _result = new ArrayList<NewsItem>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once,
                    // in the order set by ORDER BY sort.
                    while (_cursor.moveToNext()) {
                        final NewsItem _item;
                        _item = new NewsItem();
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfCmsId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfCmsId);
                        }
                        _item.setId(_tmpId);
                        final Long _tmpUpdated;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmpUpdated = null;
                        } else {
                            _tmpUpdated = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        // A NULL timestamp hands null to DateConverter.fromTimestamp, mirroring
                        // the write side, where a null toTimestamp result was stored as NULL.
                        _item.setUpdated(DateConverter.fromTimestamp(_tmpUpdated));
                        final String _tmpParent;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmpParent = null;
                        } else {
                            _tmpParent = _cursor.getString(_cursorIndexOfParent);
                        }
                        _item.setParent(_tmpParent);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        final String _tmpHeadline;
                        if (_cursor.isNull(_cursorIndexOfHeadline)) {
                            _tmpHeadline = null;
                        } else {
                            _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                        }
                        _item.setHeadline(_tmpHeadline);
                        final String _tmpSort;
                        if (_cursor.isNull(_cursorIndexOfSort)) {
                            _tmpSort = null;
                        } else {
                            _tmpSort = _cursor.getString(_cursorIndexOfSort);
                        }
                        _item.setSort(_tmpSort);
                        final String _tmpImageUrl;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImageUrl = null;
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImage);
                        }
                        _item.setImageUrl(_tmpImageUrl);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIcon);
                        }
                        _item.setIconUrl(_tmpIconUrl);
                        final String _tmpLink;
                        if (_cursor.isNull(_cursorIndexOfLink)) {
                            _tmpLink = null;
                        } else {
                            _tmpLink = _cursor.getString(_cursorIndexOfLink);
                        }
                        _item.setLink(_tmpLink);
                        final boolean _tmpLinkNoControls;
                        // Any non-zero stored value reads as true, and the writers in this class
                        // store only 0 or 1.
                        _tmpLinkNoControls = _cursor.getInt(_cursorIndexOfLinkNoControls) != 0;
                        _item.setLinkNoControls(_tmpLinkNoControls);
                        final Article _tmpArticle;
                        // An Article is built only if at least one of the 19 article_ columns is
                        // non-null, because the writers store NULL in all 19 for a missing
                        // Article. For example, a row with only article_body set yields an Article
                        // with that body and a null Contact, since its 15 contact columns are all
                        // NULL.
                        if (!(_cursor.isNull(_cursorIndexOfArticleUrl) && _cursor.isNull(_cursorIndexOfArticleStartDate) && _cursor.isNull(_cursorIndexOfArticleEndDate) && _cursor.isNull(_cursorIndexOfArticleBody) && _cursor.isNull(_cursorIndexOfArticleContactName) && _cursor.isNull(_cursorIndexOfArticleContactStreet) && _cursor.isNull(_cursorIndexOfArticleContactNumber) && _cursor.isNull(_cursorIndexOfArticleContactPlz) && _cursor.isNull(_cursorIndexOfArticleContactCity) && _cursor.isNull(_cursorIndexOfArticleContactPhone) && _cursor.isNull(_cursorIndexOfArticleContactFax) && _cursor.isNull(_cursorIndexOfArticleContactEmail) && _cursor.isNull(_cursorIndexOfArticleContactUrl) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGkx) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGky) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmEast) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmNorth) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLat) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLon))) {
                            final Contact _tmpContact;
                            // This test covers the same 15 columns the writers set to NULL for a
                            // missing Contact. Any one non-null value among them produces a
                            // Contact.
                            if (!(_cursor.isNull(_cursorIndexOfArticleContactName) && _cursor.isNull(_cursorIndexOfArticleContactStreet) && _cursor.isNull(_cursorIndexOfArticleContactNumber) && _cursor.isNull(_cursorIndexOfArticleContactPlz) && _cursor.isNull(_cursorIndexOfArticleContactCity) && _cursor.isNull(_cursorIndexOfArticleContactPhone) && _cursor.isNull(_cursorIndexOfArticleContactFax) && _cursor.isNull(_cursorIndexOfArticleContactEmail) && _cursor.isNull(_cursorIndexOfArticleContactUrl) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGkx) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGky) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmEast) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmNorth) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLat) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLon))) {
                                final Coordinates _tmpCoordinates;
                                // A Coordinates object is built if any of the six columns is
                                // non-null. The writers set all six together, so a row written by
                                // them holds either all six values or none.
                                if (!(_cursor.isNull(_cursorIndexOfArticleContactCoordinatesGkx) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGky) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmEast) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmNorth) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLat) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLon))) {
                                    _tmpCoordinates = new Coordinates();
                                    // The six columns are read without null checks, because the
                                    // writers set them together.
                                    _tmpCoordinates.setGkx(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesGkx));
                                    _tmpCoordinates.setGky(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesGky));
                                    _tmpCoordinates.setUtmEast(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesUtmEast));
                                    _tmpCoordinates.setUtmNorth(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesUtmNorth));
                                    _tmpCoordinates.setLat(_cursor.getDouble(_cursorIndexOfArticleContactCoordinatesLat));
                                    _tmpCoordinates.setLon(_cursor.getDouble(_cursorIndexOfArticleContactCoordinatesLon));
                                } else {
                                    _tmpCoordinates = null;
                                }
                                // The Contact is created after its Coordinates so that the
                                // finished Coordinates, which may be null, can be attached at the
                                // end with setCoordinates.
                                _tmpContact = new Contact();
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfArticleContactName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfArticleContactName);
                                }
                                _tmpContact.setName(_tmpName);
                                final String _tmpStreet;
                                if (_cursor.isNull(_cursorIndexOfArticleContactStreet)) {
                                    _tmpStreet = null;
                                } else {
                                    _tmpStreet = _cursor.getString(_cursorIndexOfArticleContactStreet);
                                }
                                _tmpContact.setStreet(_tmpStreet);
                                final String _tmpNumber;
                                if (_cursor.isNull(_cursorIndexOfArticleContactNumber)) {
                                    _tmpNumber = null;
                                } else {
                                    _tmpNumber = _cursor.getString(_cursorIndexOfArticleContactNumber);
                                }
                                _tmpContact.setNumber(_tmpNumber);
                                final String _tmpPlz;
                                if (_cursor.isNull(_cursorIndexOfArticleContactPlz)) {
                                    _tmpPlz = null;
                                } else {
                                    _tmpPlz = _cursor.getString(_cursorIndexOfArticleContactPlz);
                                }
                                _tmpContact.setPlz(_tmpPlz);
                                final String _tmpCity;
                                if (_cursor.isNull(_cursorIndexOfArticleContactCity)) {
                                    _tmpCity = null;
                                } else {
                                    _tmpCity = _cursor.getString(_cursorIndexOfArticleContactCity);
                                }
                                _tmpContact.setCity(_tmpCity);
                                final String _tmpPhone;
                                if (_cursor.isNull(_cursorIndexOfArticleContactPhone)) {
                                    _tmpPhone = null;
                                } else {
                                    _tmpPhone = _cursor.getString(_cursorIndexOfArticleContactPhone);
                                }
                                _tmpContact.setPhone(_tmpPhone);
                                final String _tmpFax;
                                if (_cursor.isNull(_cursorIndexOfArticleContactFax)) {
                                    _tmpFax = null;
                                } else {
                                    _tmpFax = _cursor.getString(_cursorIndexOfArticleContactFax);
                                }
                                _tmpContact.setFax(_tmpFax);
                                final String _tmpEmail;
                                if (_cursor.isNull(_cursorIndexOfArticleContactEmail)) {
                                    _tmpEmail = null;
                                } else {
                                    _tmpEmail = _cursor.getString(_cursorIndexOfArticleContactEmail);
                                }
                                _tmpContact.setEmail(_tmpEmail);
                                final String _tmpUrl;
                                if (_cursor.isNull(_cursorIndexOfArticleContactUrl)) {
                                    _tmpUrl = null;
                                } else {
                                    _tmpUrl = _cursor.getString(_cursorIndexOfArticleContactUrl);
                                }
                                _tmpContact.setUrl(_tmpUrl);
                                // A Contact whose coordinate columns were all NULL gets null here
                                // instead of a Coordinates object full of zeros.
                                _tmpContact.setCoordinates(_tmpCoordinates);
                            } else {
                                _tmpContact = null;
                            }
                            // The Article is assembled last and receives the Contact built above.
                            // That Contact is null when only the Article's own four columns hold
                            // values.
                            _tmpArticle = new Article();
                            final String _tmpUrl_1;
                            if (_cursor.isNull(_cursorIndexOfArticleUrl)) {
                                _tmpUrl_1 = null;
                            } else {
                                _tmpUrl_1 = _cursor.getString(_cursorIndexOfArticleUrl);
                            }
                            _tmpArticle.setUrl(_tmpUrl_1);
                            final String _tmpStartDate;
                            if (_cursor.isNull(_cursorIndexOfArticleStartDate)) {
                                _tmpStartDate = null;
                            } else {
                                _tmpStartDate = _cursor.getString(_cursorIndexOfArticleStartDate);
                            }
                            _tmpArticle.setStartDate(_tmpStartDate);
                            final String _tmpEndDate;
                            if (_cursor.isNull(_cursorIndexOfArticleEndDate)) {
                                _tmpEndDate = null;
                            } else {
                                _tmpEndDate = _cursor.getString(_cursorIndexOfArticleEndDate);
                            }
                            _tmpArticle.setEndDate(_tmpEndDate);
                            final String _tmpBody;
                            if (_cursor.isNull(_cursorIndexOfArticleBody)) {
                                _tmpBody = null;
                            } else {
                                _tmpBody = _cursor.getString(_cursorIndexOfArticleBody);
                            }
                            _tmpArticle.setBody(_tmpBody);
                            _tmpArticle.setContact(_tmpContact);
                        } else {
                            _tmpArticle = null;
                        }
                        // Each row yields one NewsItem, whose Article may be null, and the items
                        // are added in cursor order.
                        _item.setArticle(_tmpArticle);
                        _result.add(_item);
                    }
                    // Each run returns a new list object, so observers receive a new list after
                    // every invalidation of the table.
                    return _result;
                } finally {
                    // The cursor is closed whether mapping succeeds or throws. The bound
                    // _statement stays open for later runs.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is returned only when this callable is garbage-collected, which
                // happens after the LiveData holding it is dropped, because every later run reuses
                // _statement. Releasing it earlier would let the pool hand the same object, with
                // its binding overwritten, to another query.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<NewsItem> getById(final String cmsId) {
        // This uses the same LIKE rules as getChildren, but matches on cmsId, and a null
        // argument matches nothing. The query has no ORDER BY, so if the pattern matches several
        // rows, the query does not fix which one comes first.
        final String _sql = "select * from Infonode where cmsId like ?";
        // The query comes from the same pool as in getChildren, has one argument slot, and is held
        // until finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cmsId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cmsId);
        }
        // The callable returns one NewsItem, or null when nothing matches. The LiveData re-runs it
        // whenever any row of Infonode changes, so observers can receive the same item again even
        // if its own row was untouched.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Infonode"}, false, new Callable<NewsItem>() {
            @Override
            public NewsItem call() throws Exception {
                // The cursor is handled as in getChildren: no copy, no cancellation signal, and it
                // is closed in the finally block.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The columns are resolved by name exactly as in getChildren. A missing
                    // column throws and fails the whole run.
                    final int _cursorIndexOfCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsId");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
                    final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                    final int _cursorIndexOfLinkNoControls = CursorUtil.getColumnIndexOrThrow(_cursor, "linkNoControls");
                    final int _cursorIndexOfArticleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "article_url");
                    final int _cursorIndexOfArticleStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "article_startDate");
                    final int _cursorIndexOfArticleEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "article_endDate");
                    final int _cursorIndexOfArticleBody = CursorUtil.getColumnIndexOrThrow(_cursor, "article_body");
                    final int _cursorIndexOfArticleContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_name");
                    final int _cursorIndexOfArticleContactStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_street");
                    final int _cursorIndexOfArticleContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_number");
                    final int _cursorIndexOfArticleContactPlz = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_plz");
                    final int _cursorIndexOfArticleContactCity = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_city");
                    final int _cursorIndexOfArticleContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_phone");
                    final int _cursorIndexOfArticleContactFax = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_fax");
                    final int _cursorIndexOfArticleContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_email");
                    final int _cursorIndexOfArticleContactUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_url");
                    final int _cursorIndexOfArticleContactCoordinatesGkx = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_gkx");
                    final int _cursorIndexOfArticleContactCoordinatesGky = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_gky");
                    final int _cursorIndexOfArticleContactCoordinatesUtmEast = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_utmEast");
                    final int _cursorIndexOfArticleContactCoordinatesUtmNorth = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_utmNorth");
                    final int _cursorIndexOfArticleContactCoordinatesLat = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_lat");
                    final int _cursorIndexOfArticleContactCoordinatesLon = CursorUtil.getColumnIndexOrThrow(_cursor, "article_contact_coordinates_lon");
                    final NewsItem _result;
                    // Only the first row is mapped. If nothing matches, moveToFirst returns false
                    // and the result is null, and any further matching rows are ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new NewsItem();
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfCmsId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfCmsId);
                        }
                        _result.setId(_tmpId);
                        final Long _tmpUpdated;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmpUpdated = null;
                        } else {
                            _tmpUpdated = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        // The timestamp goes back through DateConverter.fromTimestamp as in
                        // getChildren, with NULL passed on as a null argument.
                        _result.setUpdated(DateConverter.fromTimestamp(_tmpUpdated));
                        final String _tmpParent;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmpParent = null;
                        } else {
                            _tmpParent = _cursor.getString(_cursorIndexOfParent);
                        }
                        _result.setParent(_tmpParent);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _result.setType(_tmpType);
                        final String _tmpHeadline;
                        if (_cursor.isNull(_cursorIndexOfHeadline)) {
                            _tmpHeadline = null;
                        } else {
                            _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                        }
                        _result.setHeadline(_tmpHeadline);
                        final String _tmpSort;
                        if (_cursor.isNull(_cursorIndexOfSort)) {
                            _tmpSort = null;
                        } else {
                            _tmpSort = _cursor.getString(_cursorIndexOfSort);
                        }
                        _result.setSort(_tmpSort);
                        final String _tmpImageUrl;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImageUrl = null;
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImage);
                        }
                        _result.setImageUrl(_tmpImageUrl);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _result.setDescription(_tmpDescription);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIcon);
                        }
                        _result.setIconUrl(_tmpIconUrl);
                        final String _tmpLink;
                        if (_cursor.isNull(_cursorIndexOfLink)) {
                            _tmpLink = null;
                        } else {
                            _tmpLink = _cursor.getString(_cursorIndexOfLink);
                        }
                        _result.setLink(_tmpLink);
                        final boolean _tmpLinkNoControls;
                        // A non-zero value means true, matching the 1 or 0 the writers store.
                        _tmpLinkNoControls = _cursor.getInt(_cursorIndexOfLinkNoControls) != 0;
                        _result.setLinkNoControls(_tmpLinkNoControls);
                        final Article _tmpArticle;
                        // This uses the same all-null rule as getChildren: nineteen null columns
                        // give a null Article.
                        if (!(_cursor.isNull(_cursorIndexOfArticleUrl) && _cursor.isNull(_cursorIndexOfArticleStartDate) && _cursor.isNull(_cursorIndexOfArticleEndDate) && _cursor.isNull(_cursorIndexOfArticleBody) && _cursor.isNull(_cursorIndexOfArticleContactName) && _cursor.isNull(_cursorIndexOfArticleContactStreet) && _cursor.isNull(_cursorIndexOfArticleContactNumber) && _cursor.isNull(_cursorIndexOfArticleContactPlz) && _cursor.isNull(_cursorIndexOfArticleContactCity) && _cursor.isNull(_cursorIndexOfArticleContactPhone) && _cursor.isNull(_cursorIndexOfArticleContactFax) && _cursor.isNull(_cursorIndexOfArticleContactEmail) && _cursor.isNull(_cursorIndexOfArticleContactUrl) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGkx) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGky) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmEast) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmNorth) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLat) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLon))) {
                            final Contact _tmpContact;
                            // The Contact is null only when all 15 contact columns, coordinates
                            // included, are NULL.
                            if (!(_cursor.isNull(_cursorIndexOfArticleContactName) && _cursor.isNull(_cursorIndexOfArticleContactStreet) && _cursor.isNull(_cursorIndexOfArticleContactNumber) && _cursor.isNull(_cursorIndexOfArticleContactPlz) && _cursor.isNull(_cursorIndexOfArticleContactCity) && _cursor.isNull(_cursorIndexOfArticleContactPhone) && _cursor.isNull(_cursorIndexOfArticleContactFax) && _cursor.isNull(_cursorIndexOfArticleContactEmail) && _cursor.isNull(_cursorIndexOfArticleContactUrl) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGkx) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGky) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmEast) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmNorth) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLat) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLon))) {
                                final Coordinates _tmpCoordinates;
                                // A Coordinates object is built when any of its six columns holds
                                // a value. Since the writers set the six together, a row they
                                // wrote holds either all six or none.
                                if (!(_cursor.isNull(_cursorIndexOfArticleContactCoordinatesGkx) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesGky) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmEast) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesUtmNorth) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLat) && _cursor.isNull(_cursorIndexOfArticleContactCoordinatesLon))) {
                                    _tmpCoordinates = new Coordinates();
                                    _tmpCoordinates.setGkx(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesGkx));
                                    _tmpCoordinates.setGky(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesGky));
                                    _tmpCoordinates.setUtmEast(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesUtmEast));
                                    _tmpCoordinates.setUtmNorth(_cursor.getLong(_cursorIndexOfArticleContactCoordinatesUtmNorth));
                                    _tmpCoordinates.setLat(_cursor.getDouble(_cursorIndexOfArticleContactCoordinatesLat));
                                    _tmpCoordinates.setLon(_cursor.getDouble(_cursorIndexOfArticleContactCoordinatesLon));
                                } else {
                                    _tmpCoordinates = null;
                                }
                                _tmpContact = new Contact();
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfArticleContactName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfArticleContactName);
                                }
                                _tmpContact.setName(_tmpName);
                                final String _tmpStreet;
                                if (_cursor.isNull(_cursorIndexOfArticleContactStreet)) {
                                    _tmpStreet = null;
                                } else {
                                    _tmpStreet = _cursor.getString(_cursorIndexOfArticleContactStreet);
                                }
                                _tmpContact.setStreet(_tmpStreet);
                                final String _tmpNumber;
                                if (_cursor.isNull(_cursorIndexOfArticleContactNumber)) {
                                    _tmpNumber = null;
                                } else {
                                    _tmpNumber = _cursor.getString(_cursorIndexOfArticleContactNumber);
                                }
                                _tmpContact.setNumber(_tmpNumber);
                                final String _tmpPlz;
                                if (_cursor.isNull(_cursorIndexOfArticleContactPlz)) {
                                    _tmpPlz = null;
                                } else {
                                    _tmpPlz = _cursor.getString(_cursorIndexOfArticleContactPlz);
                                }
                                _tmpContact.setPlz(_tmpPlz);
                                final String _tmpCity;
                                if (_cursor.isNull(_cursorIndexOfArticleContactCity)) {
                                    _tmpCity = null;
                                } else {
                                    _tmpCity = _cursor.getString(_cursorIndexOfArticleContactCity);
                                }
                                _tmpContact.setCity(_tmpCity);
                                final String _tmpPhone;
                                if (_cursor.isNull(_cursorIndexOfArticleContactPhone)) {
                                    _tmpPhone = null;
                                } else {
                                    _tmpPhone = _cursor.getString(_cursorIndexOfArticleContactPhone);
                                }
                                _tmpContact.setPhone(_tmpPhone);
                                final String _tmpFax;
                                if (_cursor.isNull(_cursorIndexOfArticleContactFax)) {
                                    _tmpFax = null;
                                } else {
                                    _tmpFax = _cursor.getString(_cursorIndexOfArticleContactFax);
                                }
                                _tmpContact.setFax(_tmpFax);
                                final String _tmpEmail;
                                if (_cursor.isNull(_cursorIndexOfArticleContactEmail)) {
                                    _tmpEmail = null;
                                } else {
                                    _tmpEmail = _cursor.getString(_cursorIndexOfArticleContactEmail);
                                }
                                _tmpContact.setEmail(_tmpEmail);
                                final String _tmpUrl;
                                if (_cursor.isNull(_cursorIndexOfArticleContactUrl)) {
                                    _tmpUrl = null;
                                } else {
                                    _tmpUrl = _cursor.getString(_cursorIndexOfArticleContactUrl);
                                }
                                _tmpContact.setUrl(_tmpUrl);
                                _tmpContact.setCoordinates(_tmpCoordinates);
                            } else {
                                _tmpContact = null;
                            }
                            // The Article is built after its Contact so that setContact below can
                            // attach the finished Contact, which may be null.
                            _tmpArticle = new Article();
                            final String _tmpUrl_1;
                            if (_cursor.isNull(_cursorIndexOfArticleUrl)) {
                                _tmpUrl_1 = null;
                            } else {
                                _tmpUrl_1 = _cursor.getString(_cursorIndexOfArticleUrl);
                            }
                            _tmpArticle.setUrl(_tmpUrl_1);
                            final String _tmpStartDate;
                            if (_cursor.isNull(_cursorIndexOfArticleStartDate)) {
                                _tmpStartDate = null;
                            } else {
                                _tmpStartDate = _cursor.getString(_cursorIndexOfArticleStartDate);
                            }
                            _tmpArticle.setStartDate(_tmpStartDate);
                            final String _tmpEndDate;
                            if (_cursor.isNull(_cursorIndexOfArticleEndDate)) {
                                _tmpEndDate = null;
                            } else {
                                _tmpEndDate = _cursor.getString(_cursorIndexOfArticleEndDate);
                            }
                            _tmpArticle.setEndDate(_tmpEndDate);
                            final String _tmpBody;
                            if (_cursor.isNull(_cursorIndexOfArticleBody)) {
                                _tmpBody = null;
                            } else {
                                _tmpBody = _cursor.getString(_cursorIndexOfArticleBody);
                            }
                            _tmpArticle.setBody(_tmpBody);
                            _tmpArticle.setContact(_tmpContact);
                        } else {
                            _tmpArticle = null;
                        }
                        // The Article, which may be null, is attached last, after all of its
                        // nested parts are complete.
                        _result.setArticle(_tmpArticle);
                    } else {
                        // With no matching row the LiveData emits null, so observers must handle
                        // an absent item rather than expect a NewsItem.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if a column lookup throws partway through the run.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // This is kept until the callable is collected for the same reason as in
                // getChildren: every re-run after an invalidation reuses the bound query.
                _statement.release();
            }
        });
    }
}
