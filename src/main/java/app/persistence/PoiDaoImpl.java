/*
 * Stores PointOfInterest objects in the SQLite table Poi through one RoomDatabase, and reads them
 * back. Writes go through insertAdapter, whose bindPoi spreads each object, with its nested
 * Contact and Coordinates, over 25 statement parameters. getAll and getById return LiveData that
 * re-runs its query when the invalidation tracker reports a change to Poi. Each reader rebuilds
 * the nested objects from the flattened contact_ columns, and only when some of those columns hold
 * values. The PoiDao methods delegate: deleteAll calls clear, and both observe methods call
 * getById. So all lookups by id share the same LIKE query.
 */
package app.persistence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.content.PointOfInterest;
import app.converter.DateConverter;
import app.details.Contact;
import app.details.Coordinates;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps PointOfInterest objects to the Poi table. The nested Contact and its Coordinates are
 * flattened into columns prefixed with contact_ and contact_coordinates_.
 */
public final class PoiDaoImpl implements ContentListingDao, PoiDao {
  /**
   * The single database handle behind every statement holder, transaction, cursor query and
   * LiveData in this class. The anonymous callables reach it as PoiDaoImpl.this.db.
   */
  private final RoomDatabase db;

  /**
   * Used by insertAll. Its bindPoi also fills the first 25 parameters of the update statement.
   */
  private final EntityInsertionAdapter<PointOfInterest> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<PointOfInterest> updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * All statement holders are built once here and share the one db passed in. Each holder returns
   * its own SQL text from createQuery().
   */
  public PoiDaoImpl(RoomDatabase __db) {
    // Assigned before the adapters are built, although each adapter also receives __db directly.
    this.db = __db;
    // Kept under its own type so the update adapter can reuse bindPoi.
    final var insert = new EntityInsertionAdapter<PointOfInterest>(__db) {
      // Supplies the SQL text that the adapter compiles and then reuses for each entity it binds.
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes on a unique constraint deletes the old row
        // before it is inserted. Placeholder positions follow this column list, from 1 (cmsId) to
        // 25 (contact_coordinates_lon).
        return "INSERT OR REPLACE INTO `Poi` (`cmsId`,`timestamp`,`lastUpdate`,`latitude`,`longitude`,`categoryIds`,`categoryNames`,`name`,`description`,`body`,`contact_name`,`contact_street`,`contact_number`,`contact_plz`,`contact_city`,`contact_phone`,`contact_fax`,`contact_email`,`contact_url`,`contact_coordinates_gkx`,`contact_coordinates_gky`,`contact_coordinates_utmEast`,`contact_coordinates_utmNorth`,`contact_coordinates_lat`,`contact_coordinates_lon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Runs once for each entity passed to insert. It hands the statement and the entity
      // unchanged to bindPoi.
      @Override
      public void bind(SupportSQLiteStatement statement, PointOfInterest entity) {
        bindPoi(statement, entity);
      }

      // Parameter numbers must stay in step with the column order in the INSERT text. Adding or
      // moving a column means renumbering both the text and these calls.
      public void bindPoi(SupportSQLiteStatement statement, PointOfInterest entity) {
        // Parameter 1 is the cmsId column, fed from getId(). A null id becomes SQL NULL rather
        // than an empty string, and the readers turn NULL back into null.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        final Long _tmp;
        // created becomes a Long through DateConverter.toTimestamp. A null Long binds NULL, and
        // the readers then pass null to DateConverter.fromTimestamp for this column.
        _tmp = DateConverter.toTimestamp(entity.getCreated());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        // The same conversion for updated, into the lastUpdate column at parameter 3.
        _tmp_1 = DateConverter.toTimestamp(entity.getUpdated());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_1);
        }
        // Latitude and longitude are bound with no null branch, unlike the text columns.
        statement.bindDouble(4, entity.getLat());
        statement.bindDouble(5, entity.getLon());
        // getCategories() feeds the column categoryIds, and getCategoryNames() feeds
        // categoryNames. The readers map categoryIds back through setCategories, so the names
        // differ only between the Java side and the table.
        if (entity.getCategories() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCategories());
        }
        if (entity.getCategoryNames() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCategoryNames());
        }
        // Parameter 8 fills the name column, which is the sort key of getAll.
        if (entity.getName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDescription());
        }
        if (entity.getBody() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBody());
        }
        // With no contact, all fifteen contact parameters (11 to 25) take the same call used for
        // null fields. If those columns end up NULL, the readers below rebuild the contact as
        // null. So a Contact whose fields are all null and that has no coordinates comes back as
        // null, not as an empty Contact.
        final Contact entityContact = entity.getContact();
        if (entityContact != null) {
          if (entityContact.getName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, entityContact.getName());
          }
          if (entityContact.getStreet() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, entityContact.getStreet());
          }
          if (entityContact.getNumber() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, entityContact.getNumber());
          }
          if (entityContact.getPlz() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, entityContact.getPlz());
          }
          if (entityContact.getCity() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, entityContact.getCity());
          }
          if (entityContact.getPhone() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, entityContact.getPhone());
          }
          if (entityContact.getFax() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, entityContact.getFax());
          }
          if (entityContact.getEmail() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, entityContact.getEmail());
          }
          if (entityContact.getUrl() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, entityContact.getUrl());
          }
          // Missing coordinates take the null-field call for parameters 20 to 25, as a missing
          // contact does.
          final Coordinates entityCoordinates = entityContact.getCoordinates();
          if (entityCoordinates != null) {
            // gkx, gky, utmEast and utmNorth are bound as longs, and lat and lon as doubles. The
            // readers use getLong and getDouble for the same columns, so a change of type must be
            // made on both sides.
            statement.bindLong(20, entityCoordinates.getGkx());
            statement.bindLong(21, entityCoordinates.getGky());
            statement.bindLong(22, entityCoordinates.getUtmEast());
            statement.bindLong(23, entityCoordinates.getUtmNorth());
            statement.bindDouble(24, entityCoordinates.getLat());
            statement.bindDouble(25, entityCoordinates.getLon());
          } else {
            statement.bindNull(20);
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
            statement.bindNull(24);
            statement.bindNull(25);
          }
        } else {
          // Parameters 11 to 25 each get NULL here. A row written with no contact therefore passes
          // the all-NULL test in both readers and is read back with a null contact.
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
        }
      }
    };
    // The same object is stored in the field and kept in the local insert. The update adapter's
    // bind reaches bindPoi through that local.
    this.insertAdapter = insert;
    // Built on the same database as the insert adapter. It matches the row to change by cmsId, not
    // by a separate key.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PointOfInterest>(__db) {
      @Override
      public String createQuery() {
        // This text has 26 placeholders: the 25 columns in INSERT order, then the cmsId that
        // selects the row.
        return "UPDATE OR REPLACE `Poi` SET `cmsId` = ?,`timestamp` = ?,`lastUpdate` = ?,`latitude` = ?,`longitude` = ?,`categoryIds` = ?,`categoryNames` = ?,`name` = ?,`description` = ?,`body` = ?,`contact_name` = ?,`contact_street` = ?,`contact_number` = ?,`contact_plz` = ?,`contact_city` = ?,`contact_phone` = ?,`contact_fax` = ?,`contact_email` = ?,`contact_url` = ?,`contact_coordinates_gkx` = ?,`contact_coordinates_gky` = ?,`contact_coordinates_utmEast` = ?,`contact_coordinates_utmNorth` = ?,`contact_coordinates_lat` = ?,`contact_coordinates_lon` = ? WHERE `cmsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PointOfInterest entity) {
        // Fills parameters 1 to 25 in the INSERT column order. Parameter 26 then repeats the id
        // for the WHERE clause. For example, an entity with id p7 binds p7 at both 1 and 26, so
        // the SET clause writes cmsId back to p7.
        insert.bindPoi(statement, entity);
        if (entity.getId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getId());
        }
      }
    };
    // Removes every row in Poi. clear() is the only method here that uses it.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause and no parameters, so nothing is bound before it runs.
        final String _query = "delete from Poi";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is compared with =, so this statement matches cmsId exactly.
        // getById uses LIKE instead.
        final String _query = "delete from Poi where cmsId = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are declared. DateConverter is called directly when binding and reading
   * timestamps.
   */
  public static List requiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List poiList) {
    // endTransaction() sits in finally, so it is reached whether or not the insert throws.
    // setTransactionSuccessful() is reached only when insert() returns normally.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Binds and runs the INSERT OR REPLACE once for each element of poiList. An empty list runs
      // nothing and the transaction commits unchanged. poiList is a raw List, so an element that
      // is not a PointOfInterest throws ClassCastException when bound. setTransactionSuccessful is
      // then skipped, and endTransaction rolls back the rows this call already inserted.
      insertAdapter.insert(poiList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData getAll() {
    // SQLite puts NULL names first in ascending order, so entries without a name lead the list.
    final String _sql = "SELECT * FROM Poi ORDER BY name";
    // Takes a pooled query object with zero bind arguments. It is kept by the callable below and
    // is not returned to the pool after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Poi is the only table the query reads and the only one named here.
    return db.getInvalidationTracker().createLiveData(new String[]{"Poi"}, false, new Callable<List>() {
      @Override
      public List call() {
        // The cursor is closed in finally, so a failure while mapping a row still closes it.
        final Cursor _cursor = DBUtil.query(PoiDaoImpl.this.db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run of call(). getColumnIndexOrThrow
          // throws if a named column, such as contact_url, is missing from the result.
          final int _cursorIndexOfCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIds");
          final int _cursorIndexOfCategoryNames = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNames");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_street");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
          final int _cursorIndexOfPlz = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_plz");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_city");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_fax");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_email");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_url");
          final int _cursorIndexOfGkx = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_gkx");
          final int _cursorIndexOfGky = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_gky");
          final int _cursorIndexOfUtmEast = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_utmEast");
          final int _cursorIndexOfUtmNorth = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_utmNorth");
          final int _cursorIndexOfLat_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_lat");
          final int _cursorIndexOfLon_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_lon");
          // An empty table yields an empty list, never null.
          final List _result = new ArrayList(_cursor.getCount());
          // Each step maps one row into a new PointOfInterest. No item object is shared between
          // rows.
          while (_cursor.moveToNext()) {
            final Contact _tmpContact;
            // The contact is null only when all fifteen contact columns are NULL. A single
            // non-null column, even a coordinate, produces a Contact.
            if (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfPlz) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfGkx) && _cursor.isNull(_cursorIndexOfGky) && _cursor.isNull(_cursorIndexOfUtmEast) && _cursor.isNull(_cursorIndexOfUtmNorth) && _cursor.isNull(_cursorIndexOfLat_1) && _cursor.isNull(_cursorIndexOfLon_1)) {
              _tmpContact = null;
            } else {
              final Coordinates _tmpCoordinates;
              // Coordinates are null only when all six coordinate columns are NULL. If some are
              // NULL and others are not, the NULL ones are still read through getLong or getDouble
              // without a null check.
              if (_cursor.isNull(_cursorIndexOfGkx) && _cursor.isNull(_cursorIndexOfGky) && _cursor.isNull(_cursorIndexOfUtmEast) && _cursor.isNull(_cursorIndexOfUtmNorth) && _cursor.isNull(_cursorIndexOfLat_1) && _cursor.isNull(_cursorIndexOfLon_1)) {
                _tmpCoordinates = null;
              } else {
                // Reached when at least one of the six coordinate columns is non-null. For
                // example, a row with only contact_coordinates_lat set still gets a Coordinates
                // object here.
                _tmpCoordinates = new Coordinates();
                _tmpCoordinates.setGkx(_cursor.getLong(_cursorIndexOfGkx));
                _tmpCoordinates.setGky(_cursor.getLong(_cursorIndexOfGky));
                _tmpCoordinates.setUtmEast(_cursor.getLong(_cursorIndexOfUtmEast));
                _tmpCoordinates.setUtmNorth(_cursor.getLong(_cursorIndexOfUtmNorth));
                _tmpCoordinates.setLat(_cursor.getDouble(_cursorIndexOfLat_1));
                _tmpCoordinates.setLon(_cursor.getDouble(_cursorIndexOfLon_1));
              }
              // The nine text fields are each checked for NULL separately. A contact with only a
              // city set comes back with that city and eight null strings.
              _tmpContact = new Contact();
              _tmpContact.setName(_cursor.isNull(_cursorIndexOfName_1) ? null : _cursor.getString(_cursorIndexOfName_1));
              _tmpContact.setStreet(_cursor.isNull(_cursorIndexOfStreet) ? null : _cursor.getString(_cursorIndexOfStreet));
              _tmpContact.setNumber(_cursor.isNull(_cursorIndexOfNumber) ? null : _cursor.getString(_cursorIndexOfNumber));
              _tmpContact.setPlz(_cursor.isNull(_cursorIndexOfPlz) ? null : _cursor.getString(_cursorIndexOfPlz));
              _tmpContact.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
              _tmpContact.setPhone(_cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone));
              _tmpContact.setFax(_cursor.isNull(_cursorIndexOfFax) ? null : _cursor.getString(_cursorIndexOfFax));
              _tmpContact.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
              _tmpContact.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
              _tmpContact.setCoordinates(_tmpCoordinates);
            }
            // The contact is fully built before the item, so setContact receives either a complete
            // Contact or null.
            final PointOfInterest _item = new PointOfInterest();
            final String _tmpCmsId;
            // A NULL cmsId stays null on the item rather than becoming an empty string.
            if (_cursor.isNull(_cursorIndexOfCmsId)) {
              _tmpCmsId = null;
            } else {
              _tmpCmsId = _cursor.getString(_cursorIndexOfCmsId);
            }
            _item.setId(_tmpCmsId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            // The Long is handed to DateConverter.fromTimestamp whether it is null or not. What a
            // null yields depends on DateConverter.
            _item.setCreated(DateConverter.fromTimestamp(_tmp));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item.setUpdated(DateConverter.fromTimestamp(_tmp_1));
            // The point's own latitude and longitude are read without a null check, matching how
            // they are bound.
            _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
            _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
            // categoryIds is read back into setCategories, the reverse of the mapping in bindPoi.
            _item.setCategories(_cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories));
            _item.setCategoryNames(_cursor.isNull(_cursorIndexOfCategoryNames) ? null : _cursor.getString(_cursorIndexOfCategoryNames));
            _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
            _item.setBody(_cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody));
            // A null _tmpContact is set as is, so callers must expect getContact() to return null.
            _item.setContact(_tmpContact);
            _result.add(_item);
          }
          // The list goes to the LiveData's observers. Each re-run builds a new list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement is captured once and reused on every run of call(). So release() is left to
      // finalization of the callable, not run after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData getById(final String id) {
    // The id is matched with LIKE, not =. In SQLite, % and _ in the id act as wildcards, and ASCII
    // letter case is ignored.
    final String _sql = "select * from Poi where cmsId like ?";
    // Takes a pooled query with one bind argument for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL. In SQLite, cmsId LIKE NULL is never true, so no row matches and the
    // LiveData holds null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      // The id is bound once, before the LiveData exists, so every re-run searches for the same
      // value. For example, id p_1 also matches pA1 and P_1.
      _statement.bindString(1, id);
    }
    // Observes the whole Poi table. A change to any row, not only the matching one, re-runs the
    // lookup.
    return db.getInvalidationTracker().createLiveData(new String[]{"Poi"}, false, new Callable<PointOfInterest>() {
      @Override
      public PointOfInterest call() {
        // The null argument passes no cancellation signal, so a running lookup is not cancelled
        // when observers leave.
        final Cursor _cursor = DBUtil.query(PoiDaoImpl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfCmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmsId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIds");
          final int _cursorIndexOfCategoryNames = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNames");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_street");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
          final int _cursorIndexOfPlz = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_plz");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_city");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_fax");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_email");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_url");
          final int _cursorIndexOfGkx = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_gkx");
          final int _cursorIndexOfGky = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_gky");
          final int _cursorIndexOfUtmEast = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_utmEast");
          final int _cursorIndexOfUtmNorth = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_utmNorth");
          final int _cursorIndexOfLat_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_lat");
          final int _cursorIndexOfLon_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_coordinates_lon");
          final PointOfInterest _result;
          // Only the first matching row is mapped, and the query has no ORDER BY to make that row
          // stable. No match gives null.
          if (_cursor.moveToFirst()) {
            final Contact _tmpContact;
            // Uses the same rule as getAll: all fifteen contact columns must be NULL for the
            // contact to be null.
            if (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfPlz) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfGkx) && _cursor.isNull(_cursorIndexOfGky) && _cursor.isNull(_cursorIndexOfUtmEast) && _cursor.isNull(_cursorIndexOfUtmNorth) && _cursor.isNull(_cursorIndexOfLat_1) && _cursor.isNull(_cursorIndexOfLon_1)) {
              _tmpContact = null;
            } else {
              final Coordinates _tmpCoordinates;
              if (_cursor.isNull(_cursorIndexOfGkx) && _cursor.isNull(_cursorIndexOfGky) && _cursor.isNull(_cursorIndexOfUtmEast) && _cursor.isNull(_cursorIndexOfUtmNorth) && _cursor.isNull(_cursorIndexOfLat_1) && _cursor.isNull(_cursorIndexOfLon_1)) {
                _tmpCoordinates = null;
              } else {
                _tmpCoordinates = new Coordinates();
                _tmpCoordinates.setGkx(_cursor.getLong(_cursorIndexOfGkx));
                _tmpCoordinates.setGky(_cursor.getLong(_cursorIndexOfGky));
                _tmpCoordinates.setUtmEast(_cursor.getLong(_cursorIndexOfUtmEast));
                _tmpCoordinates.setUtmNorth(_cursor.getLong(_cursorIndexOfUtmNorth));
                _tmpCoordinates.setLat(_cursor.getDouble(_cursorIndexOfLat_1));
                _tmpCoordinates.setLon(_cursor.getDouble(_cursorIndexOfLon_1));
              }
              _tmpContact = new Contact();
              _tmpContact.setName(_cursor.isNull(_cursorIndexOfName_1) ? null : _cursor.getString(_cursorIndexOfName_1));
              _tmpContact.setStreet(_cursor.isNull(_cursorIndexOfStreet) ? null : _cursor.getString(_cursorIndexOfStreet));
              _tmpContact.setNumber(_cursor.isNull(_cursorIndexOfNumber) ? null : _cursor.getString(_cursorIndexOfNumber));
              _tmpContact.setPlz(_cursor.isNull(_cursorIndexOfPlz) ? null : _cursor.getString(_cursorIndexOfPlz));
              _tmpContact.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
              _tmpContact.setPhone(_cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone));
              _tmpContact.setFax(_cursor.isNull(_cursorIndexOfFax) ? null : _cursor.getString(_cursorIndexOfFax));
              _tmpContact.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
              _tmpContact.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
              _tmpContact.setCoordinates(_tmpCoordinates);
            }
            // Built only when a row exists. The fields are filled in the same order and with the
            // same null handling as in getAll.
            _result = new PointOfInterest();
            final String _tmpCmsId;
            if (_cursor.isNull(_cursorIndexOfCmsId)) {
              _tmpCmsId = null;
            } else {
              _tmpCmsId = _cursor.getString(_cursorIndexOfCmsId);
            }
            _result.setId(_tmpCmsId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _result.setCreated(DateConverter.fromTimestamp(_tmp));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _result.setUpdated(DateConverter.fromTimestamp(_tmp_1));
            _result.setLat(_cursor.getDouble(_cursorIndexOfLat));
            _result.setLon(_cursor.getDouble(_cursorIndexOfLon));
            _result.setCategories(_cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories));
            _result.setCategoryNames(_cursor.isNull(_cursorIndexOfCategoryNames) ? null : _cursor.getString(_cursorIndexOfCategoryNames));
            _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
            _result.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
            _result.setBody(_cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody));
            _result.setContact(_tmpContact);
          } else {
            // An empty match leaves the LiveData value null rather than an empty PointOfInterest.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object only when the callable is finalized, because call()
        // reuses it on every re-run.
        _statement.release();
      }
    });
  }

  /**
   * The statement is taken before beginTransaction(). setTransactionSuccessful() runs only if
   * executeUpdateDelete() completes, and endTransaction() runs in every case.
   */
  @Override
  public void clear() {
    db.assertNotSuspendingTransaction();
    // The statement comes from deleteAllStatement, which compiles the delete once and reuses it
    // across calls.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Returns the number of rows removed. The count is discarded, so clearing an empty table
      // looks the same to callers as clearing a full one.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The statement is handed back to deleteAllStatement after endTransaction(), even when
      // executeUpdateDelete() throws.
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public int count() {
    // Runs synchronously on the calling thread, with no LiveData wrapper and no transaction.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Poi", 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // COUNT(*) with no GROUP BY returns exactly one row, so moveToFirst succeeds. The 0 fallback
      // only covers a cursor with no rows. With 3 stored points, getInt(0) gives 3.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // Released after the cursor closes, because the cursor reads through this statement. Unlike
      // the LiveData queries, it is released on each call.
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // Gets clear()'s transaction and statement handling unchanged.
    clear();
  }

  @Override
  public LiveData observePoi(String id) {
    // Takes the same LIKE path as getById. The id here is the cmsId column.
    return getById(id);
  }

  @Override
  public LiveData observePoiByCmsId(String cmsId) {
    // Identical to observePoi. Both names reach the one query on cmsId.
    return getById(cmsId);
  }

}
