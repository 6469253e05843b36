/*
 * Builds and opens the app's SQLite database for Room and hands out its DAOs. createOpenHelper
 * wraps a delegate: createAllTables runs when the file is new and writes every table plus the
 * master row with the identity hash. onOpen then passes the open database to the base class and
 * starts the invalidation tracking that LiveData queries rely on. Each DAO accessor creates its
 * instance on first use under a lock and returns that same instance afterwards, and all of them
 * share this database's transactions and tracker. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package de.alrovik.braunschweig.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.persistence.*;
import dao.*;

/**
 * The implementation Room.databaseBuilder loads for BSDatabase by name: one table per stored
 * entity, the invalidation tracker over all of them, and one DAO instance per accessor. The Poi
 * DAO serves both contentListingDao and poiDao. A schema change must raise the version and the
 * identity hash; fallbackToDestructiveMigration then recreates the tables.
 */
public final class BSDatabase_Impl extends BSDatabase {
  /**
   * Written to Room's master table on creation and compared with the stored value on every open.
   * It is passed below as both the current and the legacy hash.
   */
  private static final String IDENTITY_HASH = "4c46cc0cb0dc2cd2e531c0f6793ecd33";

  /**
   * volatile lets the unlocked first check in each accessor see a fully built DAO written by
   * another thread.
   */
  private volatile InfonodeDao _infonodeDao;
  /**
   * Shared by contentListingDao and poiDao.
   */
  private volatile PoiDaoImpl _poiDao;
  private volatile PoiCategoryDao _poiCategoryDao;
  private volatile MenuDao _menuDao;
  private volatile MenuEntryDao _menuEntryDao;
  private volatile TippDao _tippDao;
  private volatile ArScenarioDao _arScenarioDao;
  private volatile ArThrowbackDao _arThrowbackDao;
  private volatile ItemDao _itemDao;
  private volatile TourDao _tourDao;
  private volatile InfonodeSource _infonodeSource;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version that Room compares with the version stored in the file to decide
    // whether to migrate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Infonode` (`cmsId` TEXT NOT NULL, `timestamp` INTEGER, `parent` TEXT, `type` TEXT, `headline` TEXT, `sort` TEXT, `image` TEXT, `description` TEXT, `icon` TEXT, `link` TEXT, `linkNoControls` INTEGER NOT NULL, `article_url` TEXT, `article_startDate` TEXT, `article_endDate` TEXT, `article_body` TEXT, `article_contact_name` TEXT, `article_contact_street` TEXT, `article_contact_number` TEXT, `article_contact_plz` TEXT, `article_contact_city` TEXT, `article_contact_phone` TEXT, `article_contact_fax` TEXT, `article_contact_email` TEXT, `article_contact_url` TEXT, `article_contact_coordinates_gkx` INTEGER, `article_contact_coordinates_gky` INTEGER, `article_contact_coordinates_utmEast` INTEGER, `article_contact_coordinates_utmNorth` INTEGER, `article_contact_coordinates_lat` REAL, `article_contact_coordinates_lon` REAL, PRIMARY KEY(`cmsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Poi` (`cmsId` TEXT NOT NULL, `timestamp` INTEGER, `lastUpdate` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `categoryIds` TEXT, `categoryNames` TEXT, `name` TEXT, `description` TEXT, `body` TEXT, `contact_name` TEXT, `contact_street` TEXT, `contact_number` TEXT, `contact_plz` TEXT, `contact_city` TEXT, `contact_phone` TEXT, `contact_fax` TEXT, `contact_email` TEXT, `contact_url` TEXT, `contact_coordinates_gkx` INTEGER, `contact_coordinates_gky` INTEGER, `contact_coordinates_utmEast` INTEGER, `contact_coordinates_utmNorth` INTEGER, `contact_coordinates_lat` REAL, `contact_coordinates_lon` REAL, PRIMARY KEY(`cmsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PoiCategory` (`id` TEXT NOT NULL, `label` TEXT, `sort` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Menu` (`id` TEXT NOT NULL, `timestamp` INTEGER, `parent` TEXT, `headline` TEXT, `description` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MenuEntry` (`id` TEXT NOT NULL, `timestamp` INTEGER, `group` TEXT, `sort` TEXT, `targetType` TEXT, `targetId` TEXT, `label` TEXT, `icon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Highlight` (`id` TEXT NOT NULL, `timestamp` INTEGER, `sort` TEXT, `label` TEXT, `image` TEXT, `icon` TEXT, `body` TEXT, `targetType` TEXT, `targetId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Scenario` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `url` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `alt` REAL NOT NULL, `sort` TEXT, `range` INTEGER NOT NULL, `lastUpdate` INTEGER, `type` INTEGER NOT NULL, `subtitle` TEXT, `showPointers` INTEGER NOT NULL, `posForced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The columns and their order here match the insert query and cursor reads in
        // ArThrowbackDaoImpl; a change must be made in both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Target` (`id` TEXT NOT NULL, `source` TEXT, `name` TEXT, `description` TEXT, `url` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `alt` REAL NOT NULL, `sort` TEXT, `range` INTEGER NOT NULL, `lastUpdate` INTEGER, `image` TEXT, `markerType` INTEGER NOT NULL, `hasDetails` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Station` (`id` TEXT NOT NULL, `timestamp` INTEGER, `created` INTEGER, `url` TEXT, `name` TEXT, `image` TEXT, `stops` TEXT, `body` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `description` TEXT, `thumbnail` TEXT, `icon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tour` (`id` TEXT NOT NULL, `timestamp` INTEGER, `label` TEXT, `description` TEXT, `text` TEXT, `path` TEXT, `image` TEXT, `sort` TEXT, PRIMARY KEY(`id`))");
        // MediaEntry has no primary key, so identical rows can be stored more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaEntry` (`code` TEXT, `summary` TEXT, `imageUrl` TEXT, `title` TEXT, `url` TEXT, `date` INTEGER, `label` TEXT)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Records the identity hash so that the next open can check the file against this code.
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Every table created above must also be dropped here. Otherwise it would survive a
        // recreation, and CREATE TABLE IF NOT EXISTS would keep its old columns.
        _db.execSQL("DROP TABLE IF EXISTS `Infonode`");
        _db.execSQL("DROP TABLE IF EXISTS `Poi`");
        _db.execSQL("DROP TABLE IF EXISTS `PoiCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `Menu`");
        _db.execSQL("DROP TABLE IF EXISTS `MenuEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `Highlight`");
        _db.execSQL("DROP TABLE IF EXISTS `Scenario`");
        _db.execSQL("DROP TABLE IF EXISTS `Target`");
        _db.execSQL("DROP TABLE IF EXISTS `Station`");
        _db.execSQL("DROP TABLE IF EXISTS `Tour`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaEntry`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The base class runs its queries and transactions through mDatabase.
        mDatabase = _db;
        // Sets up the change tracking that makes getByScenario and the other LiveData queries
        // re-run after writes.
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Every existing schema passes here, so only the identity hash and the version decide
        // whether the file is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration opens the file named above, and the callback runs the
    // delegate on create and on open.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Every table a LiveData query observes must be listed here.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Target is listed, so writes by ArThrowbackDaoImpl reach getByScenario's observers. The two
    // empty maps mean no table is observed under another name and no views are tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Infonode", "Poi", "PoiCategory", "Menu", "MenuEntry", "Highlight", "Scenario", "Target", "Station", "Tour", "MediaEntry");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes commit together; if one fails, the others roll back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Infonode`");
      _db.execSQL("DELETE FROM `Poi`");
      _db.execSQL("DELETE FROM `PoiCategory`");
      _db.execSQL("DELETE FROM `Menu`");
      _db.execSQL("DELETE FROM `MenuEntry`");
      _db.execSQL("DELETE FROM `Highlight`");
      _db.execSQL("DELETE FROM `Scenario`");
      _db.execSQL("DELETE FROM `Target`");
      _db.execSQL("DELETE FROM `Station`");
      _db.execSQL("DELETE FROM `Tour`");
      _db.execSQL("DELETE FROM `MediaEntry`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint first moves the logged pages into the main file, so that VACUUM can
      // shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller's outer transaction is still open
      // after endTransaction, the file is left as it is.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InfonodeDao infonodeDao() {
    // The first check runs without the lock, so only the earliest callers take it. The second
    // check inside the lock stops two threads from each creating a DAO.
    if (_infonodeDao != null) {
      return _infonodeDao;
    } else {
      synchronized(this) {
        if(_infonodeDao == null) {
          _infonodeDao = new InfonodeDaoImpl(this);
        }
        return _infonodeDao;
      }
    }
  }

  @Override
  public ContentListingDao contentListingDao() {
    // Reads and fills the same field as poiDao, so whichever accessor is called first creates the
    // one PoiDaoImpl that both return; that class must implement both interfaces.
    if (_poiDao != null) {
      return _poiDao;
    } else {
      synchronized(this) {
        if(_poiDao == null) {
          _poiDao = new PoiDaoImpl(this);
        }
        return _poiDao;
      }
    }
  }

  @Override
  public PoiDao poiDao() {
    if (_poiDao != null) {
      return _poiDao;
    } else {
      synchronized(this) {
        if(_poiDao == null) {
          _poiDao = new PoiDaoImpl(this);
        }
        return _poiDao;
      }
    }
  }

  @Override
  public PoiCategoryDao poiCategoryDao() {
    if (_poiCategoryDao != null) {
      return _poiCategoryDao;
    } else {
      synchronized(this) {
        if(_poiCategoryDao == null) {
          _poiCategoryDao = new PoiCategoryDaoImpl(this);
        }
        return _poiCategoryDao;
      }
    }
  }

  @Override
  public MenuDao menuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDaoImpl(this);
        }
        return _menuDao;
      }
    }
  }

  @Override
  public MenuEntryDao menuEntryDao() {
    if (_menuEntryDao != null) {
      return _menuEntryDao;
    } else {
      synchronized(this) {
        if(_menuEntryDao == null) {
          _menuEntryDao = new MenuEntryDaoImpl(this);
        }
        return _menuEntryDao;
      }
    }
  }

  @Override
  public TippDao tippDao() {
    if (_tippDao != null) {
      return _tippDao;
    } else {
      synchronized(this) {
        if(_tippDao == null) {
          _tippDao = new TippDaoImpl(this);
        }
        return _tippDao;
      }
    }
  }

  @Override
  public ArScenarioDao arScenarioDao() {
    if (_arScenarioDao != null) {
      return _arScenarioDao;
    } else {
      synchronized(this) {
        if(_arScenarioDao == null) {
          _arScenarioDao = new ArScenarioDaoImpl(this);
        }
        return _arScenarioDao;
      }
    }
  }

  /**
   * Returns the ArThrowbackDaoImpl whose writes and LiveData queries go through this database;
   * there is one instance per database object.
   */
  @Override
  public ArThrowbackDao arThrowbackDao() {
    if (_arThrowbackDao != null) {
      return _arThrowbackDao;
    } else {
      synchronized(this) {
        if(_arThrowbackDao == null) {
          _arThrowbackDao = new ArThrowbackDaoImpl(this);
        }
        return _arThrowbackDao;
      }
    }
  }

  @Override
  public ItemDao itemDao() {
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        if(_itemDao == null) {
          _itemDao = new ItemDaoImpl(this);
        }
        return _itemDao;
      }
    }
  }

  @Override
  public TourDao getTourDao() {
    if (_tourDao != null) {
      return _tourDao;
    } else {
      synchronized(this) {
        if(_tourDao == null) {
          _tourDao = new TourDaoImpl(this);
        }
        return _tourDao;
      }
    }
  }

  /**
   * The last accessor; like the others, it is created on its first call and then reused for as
   * long as this database object lives.
   */
  @Override
  public InfonodeSource infonodeSource() {
    if (_infonodeSource != null) {
      return _infonodeSource;
    } else {
      synchronized(this) {
        if(_infonodeSource == null) {
          _infonodeSource = new InfonodeSourceImpl(this);
        }
        return _infonodeSource;
      }
    }
  }
}
