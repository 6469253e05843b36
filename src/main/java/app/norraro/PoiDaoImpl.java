package app.norraro;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.contact.Contact;
import app.contact.Coordinates;
import app.content.PointOfInterest;
import app.glide.DateConverter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import n0.d0_2;
import n0.h_2;
import n0.i_2;
import n0.u_2;
import n0.x_2;
import p0.a_2;
import p0.b_2;
import r0.m_2;

/**
 * Maps PointOfInterest objects to the Poi table. The nested Contact and its Coordinates are
 * flattened into columns prefixed with contact_ and contact_coordinates_.
 */
public final class PoiDaoImpl implements ContentListingDao {
  private final u_2 db;

  private final i_2 insertAdapter;

  private final h_2 updateAdapter;

  private final d0_2 deleteAllStatement;

  private final d0_2 deleteByIdStatement;

  /**
   * All statement holders are built once here and share the one db passed in. Each holder returns
   * its own SQL text from e().
   */
  public PoiDaoImpl(u_2 __db) {
    this.db = __db;
    this.insertAdapter = new i_2(__db) {
      @Override
      public String e() {
        // With OR REPLACE, a new row that clashes on a unique constraint deletes the old row
        // before it is inserted. Placeholder positions follow this column list, from 1 (cmsId) to
        // 25 (contact_coordinates_lon).
        return "INSERT OR REPLACE INTO `Poi` (`cmsId`,`timestamp`,`lastUpdate`,`latitude`,`longitude`,`categoryIds`,`categoryNames`,`name`,`description`,`body`,`contact_name`,`contact_street`,`contact_number`,`contact_plz`,`contact_city`,`contact_phone`,`contact_fax`,`contact_email`,`contact_url`,`contact_coordinates_gkx`,`contact_coordinates_gky`,`contact_coordinates_utmEast`,`contact_coordinates_utmNorth`,`contact_coordinates_lat`,`contact_coordinates_lon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, Object entity) {
        bindPoi(statement, (PointOfInterest) entity);
      }

      // Parameter numbers must stay in step with the column order in the INSERT text. Adding or
      // moving a column means renumbering both the text and these calls.
      public void bindPoi(m_2 statement, PointOfInterest entity) {
        if (entity.getId() == null) {
          statement.t(1);
        } else {
          statement.n(1, entity.getId());
        }
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(entity.getCreated());
        if (_tmp == null) {
          statement.t(2);
        } else {
          statement.I(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.toTimestamp(entity.getUpdated());
        if (_tmp_1 == null) {
          statement.t(3);
        } else {
          statement.I(3, _tmp_1);
        }
        // Latitude and longitude are bound with no null branch, unlike the text columns.
        statement.u(4, entity.getLat());
        statement.u(5, entity.getLon());
        if (entity.getCategories() == null) {
          statement.t(6);
        } else {
          statement.n(6, entity.getCategories());
        }
        if (entity.getCategoryNames() == null) {
          statement.t(7);
        } else {
          statement.n(7, entity.getCategoryNames());
        }
        if (entity.getName() == null) {
          statement.t(8);
        } else {
          statement.n(8, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.t(9);
        } else {
          statement.n(9, entity.getDescription());
        }
        if (entity.getBody() == null) {
          statement.t(10);
        } else {
          statement.n(10, entity.getBody());
        }
        // With no contact, all fifteen contact parameters (11 to 25) take the same call used for
        // null fields. If those columns end up NULL, the readers below rebuild the contact as
        // null. So a Contact whose fields are all null and that has no coordinates comes back as
        // null, not as an empty Contact.
        final Contact _tmp_2 = entity.getContact();
        if (_tmp_2 != null) {
          if (_tmp_2.getName() == null) {
            statement.t(11);
          } else {
            statement.n(11, _tmp_2.getName());
          }
          if (_tmp_2.getStreet() == null) {
            statement.t(12);
          } else {
            statement.n(12, _tmp_2.getStreet());
          }
          if (_tmp_2.getNumber() == null) {
            statement.t(13);
          } else {
            statement.n(13, _tmp_2.getNumber());
          }
          if (_tmp_2.getPlz() == null) {
            statement.t(14);
          } else {
            statement.n(14, _tmp_2.getPlz());
          }
          if (_tmp_2.getCity() == null) {
            statement.t(15);
          } else {
            statement.n(15, _tmp_2.getCity());
          }
          if (_tmp_2.getPhone() == null) {
            statement.t(16);
          } else {
            statement.n(16, _tmp_2.getPhone());
          }
          if (_tmp_2.getFax() == null) {
            statement.t(17);
          } else {
            statement.n(17, _tmp_2.getFax());
          }
          if (_tmp_2.getEmail() == null) {
            statement.t(18);
          } else {
            statement.n(18, _tmp_2.getEmail());
          }
          if (_tmp_2.getUrl() == null) {
            statement.t(19);
          } else {
            statement.n(19, _tmp_2.getUrl());
          }
          // Missing coordinates take the null-field call for parameters 20 to 25, as a missing
          // contact does.
          final Coordinates _tmp_3 = _tmp_2.getCoordinates();
          if (_tmp_3 != null) {
            statement.I(20, _tmp_3.getGkx());
            statement.I(21, _tmp_3.getGky());
            statement.I(22, _tmp_3.getUtmEast());
            statement.I(23, _tmp_3.getUtmNorth());
            statement.u(24, _tmp_3.getLat());
            statement.u(25, _tmp_3.getLon());
          } else {
            statement.t(20);
            statement.t(21);
            statement.t(22);
            statement.t(23);
            statement.t(24);
            statement.t(25);
          }
        } else {
          statement.t(11);
          statement.t(12);
          statement.t(13);
          statement.t(14);
          statement.t(15);
          statement.t(16);
          statement.t(17);
          statement.t(18);
          statement.t(19);
          statement.t(20);
          statement.t(21);
          statement.t(22);
          statement.t(23);
          statement.t(24);
          statement.t(25);
        }
      }
    };
    this.updateAdapter = new h_2(__db) {
      @Override
      public String e() {
        // This text has 26 placeholders: the 25 columns in INSERT order, then the cmsId that
        // selects the row.
        return "UPDATE OR REPLACE `Poi` SET `cmsId` = ?,`timestamp` = ?,`lastUpdate` = ?,`latitude` = ?,`longitude` = ?,`categoryIds` = ?,`categoryNames` = ?,`name` = ?,`description` = ?,`body` = ?,`contact_name` = ?,`contact_street` = ?,`contact_number` = ?,`contact_plz` = ?,`contact_city` = ?,`contact_phone` = ?,`contact_fax` = ?,`contact_email` = ?,`contact_url` = ?,`contact_coordinates_gkx` = ?,`contact_coordinates_gky` = ?,`contact_coordinates_utmEast` = ?,`contact_coordinates_utmNorth` = ?,`contact_coordinates_lat` = ?,`contact_coordinates_lon` = ? WHERE `cmsId` = ?";
      }
    };
    // Removes every row in Poi. clear() is the only method here that uses it.
    this.deleteAllStatement = new d0_2(__db) {
      @Override
      public String e() {
        final String _query = "delete from Poi";
        return _query;
      }
    };
    this.deleteByIdStatement = new d0_2(__db) {
      @Override
      public String e() {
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
    // db.i() sits in finally, so it is reached whether or not the insert throws. db.A() is reached
    // only when j() returns normally.
    db.d();
    db.e();
    try {
      insertAdapter.j(poiList);
      db.A();
    } finally {
      db.i();
    }
  }

  @Override
  public LiveData getAll() {
    // SQLite puts NULL names first in ascending order, so entries without a name lead the list.
    final String _sql = "SELECT * FROM Poi ORDER BY name";
    final x_2 _statement = x_2.e(_sql, 0);
    // Poi is the only table the query reads and the only one named here.
    return db.l().e(new String[]{"Poi"}, false, new Callable<List>() {
      @Override
      public List call() {
        // The cursor is closed in finally, so a failure while mapping a row still closes it.
        final Cursor _cursor = b_2.b(PoiDaoImpl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfCmsId = a_2.d(_cursor, "cmsId");
          final int _cursorIndexOfCreated = a_2.d(_cursor, "timestamp");
          final int _cursorIndexOfUpdated = a_2.d(_cursor, "lastUpdate");
          final int _cursorIndexOfLat = a_2.d(_cursor, "latitude");
          final int _cursorIndexOfLon = a_2.d(_cursor, "longitude");
          final int _cursorIndexOfCategories = a_2.d(_cursor, "categoryIds");
          final int _cursorIndexOfCategoryNames = a_2.d(_cursor, "categoryNames");
          final int _cursorIndexOfName = a_2.d(_cursor, "name");
          final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
          final int _cursorIndexOfBody = a_2.d(_cursor, "body");
          final int _cursorIndexOfName_1 = a_2.d(_cursor, "contact_name");
          final int _cursorIndexOfStreet = a_2.d(_cursor, "contact_street");
          final int _cursorIndexOfNumber = a_2.d(_cursor, "contact_number");
          final int _cursorIndexOfPlz = a_2.d(_cursor, "contact_plz");
          final int _cursorIndexOfCity = a_2.d(_cursor, "contact_city");
          final int _cursorIndexOfPhone = a_2.d(_cursor, "contact_phone");
          final int _cursorIndexOfFax = a_2.d(_cursor, "contact_fax");
          final int _cursorIndexOfEmail = a_2.d(_cursor, "contact_email");
          final int _cursorIndexOfUrl = a_2.d(_cursor, "contact_url");
          final int _cursorIndexOfGkx = a_2.d(_cursor, "contact_coordinates_gkx");
          final int _cursorIndexOfGky = a_2.d(_cursor, "contact_coordinates_gky");
          final int _cursorIndexOfUtmEast = a_2.d(_cursor, "contact_coordinates_utmEast");
          final int _cursorIndexOfUtmNorth = a_2.d(_cursor, "contact_coordinates_utmNorth");
          final int _cursorIndexOfLat_1 = a_2.d(_cursor, "contact_coordinates_lat");
          final int _cursorIndexOfLon_1 = a_2.d(_cursor, "contact_coordinates_lon");
          // An empty table yields an empty list, never null.
          final List _result = new ArrayList(_cursor.getCount());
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
            _item.setCategories(_cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories));
            _item.setCategoryNames(_cursor.isNull(_cursorIndexOfCategoryNames) ? null : _cursor.getString(_cursorIndexOfCategoryNames));
            _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
            _item.setBody(_cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody));
            _item.setContact(_tmpContact);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement is captured once and reused on every run of call(). So o() is left to
      // finalization of the callable, not run after each query.
      @Override
      protected void finalize() {
        _statement.o();
      }
    });
  }

  @Override
  public LiveData getById(final String id) {
    // The id is matched with LIKE, not =. In SQLite, % and _ in the id act as wildcards, and ASCII
    // letter case is ignored.
    final String _sql = "select * from Poi where cmsId like ?";
    final x_2 _statement = x_2.e(_sql, 1);
    if (id == null) {
      _statement.t(1);
    } else {
      _statement.n(1, id);
    }
    return db.l().e(new String[]{"Poi"}, false, new Callable<PointOfInterest>() {
      @Override
      public PointOfInterest call() {
        final Cursor _cursor = b_2.b(PoiDaoImpl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfCmsId = a_2.d(_cursor, "cmsId");
          final int _cursorIndexOfCreated = a_2.d(_cursor, "timestamp");
          final int _cursorIndexOfUpdated = a_2.d(_cursor, "lastUpdate");
          final int _cursorIndexOfLat = a_2.d(_cursor, "latitude");
          final int _cursorIndexOfLon = a_2.d(_cursor, "longitude");
          final int _cursorIndexOfCategories = a_2.d(_cursor, "categoryIds");
          final int _cursorIndexOfCategoryNames = a_2.d(_cursor, "categoryNames");
          final int _cursorIndexOfName = a_2.d(_cursor, "name");
          final int _cursorIndexOfDescription = a_2.d(_cursor, "description");
          final int _cursorIndexOfBody = a_2.d(_cursor, "body");
          final int _cursorIndexOfName_1 = a_2.d(_cursor, "contact_name");
          final int _cursorIndexOfStreet = a_2.d(_cursor, "contact_street");
          final int _cursorIndexOfNumber = a_2.d(_cursor, "contact_number");
          final int _cursorIndexOfPlz = a_2.d(_cursor, "contact_plz");
          final int _cursorIndexOfCity = a_2.d(_cursor, "contact_city");
          final int _cursorIndexOfPhone = a_2.d(_cursor, "contact_phone");
          final int _cursorIndexOfFax = a_2.d(_cursor, "contact_fax");
          final int _cursorIndexOfEmail = a_2.d(_cursor, "contact_email");
          final int _cursorIndexOfUrl = a_2.d(_cursor, "contact_url");
          final int _cursorIndexOfGkx = a_2.d(_cursor, "contact_coordinates_gkx");
          final int _cursorIndexOfGky = a_2.d(_cursor, "contact_coordinates_gky");
          final int _cursorIndexOfUtmEast = a_2.d(_cursor, "contact_coordinates_utmEast");
          final int _cursorIndexOfUtmNorth = a_2.d(_cursor, "contact_coordinates_utmNorth");
          final int _cursorIndexOfLat_1 = a_2.d(_cursor, "contact_coordinates_lat");
          final int _cursorIndexOfLon_1 = a_2.d(_cursor, "contact_coordinates_lon");
          final PointOfInterest _result;
          // Only the first matching row is mapped, and the query has no ORDER BY to make that row
          // stable. No match gives null.
          if (_cursor.moveToFirst()) {
            final Contact _tmpContact;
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
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.o();
      }
    });
  }

  /**
   * The statement is taken before db.e(). db.A() runs only if p() completes, and db.i() runs in
   * every case.
   */
  @Override
  public void clear() {
    db.d();
    final m_2 _stmt = deleteAllStatement.b();
    db.e();
    try {
      _stmt.p();
      db.A();
    } finally {
      db.i();
      // The statement is handed back to deleteAllStatement after db.i(), even when p() throws.
      deleteAllStatement.h(_stmt);
    }
  }

}
