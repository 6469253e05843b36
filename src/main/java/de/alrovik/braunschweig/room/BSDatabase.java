/*
 * Provides the app's single Room database, named bs-db, with one DAO per content type. Callers
 * obtain it through getInstance and then ask it for the DAO they need.
 */
package de.alrovik.braunschweig.room;

import android.content.Context;

import dao.ArScenarioDao;
import app.persistence.InfonodeDao;
import dao.ArThrowbackDao;
import app.persistence.InfonodeSource;
import app.persistence.ItemDao;
import app.persistence.MenuDao;
import app.persistence.MenuEntryDao;
import app.persistence.PoiCategoryDao;
import app.persistence.ContentListingDao;
import app.persistence.PoiDao;
import app.persistence.TippDao;
import app.persistence.TourDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class BSDatabase extends RoomDatabase {
  // single application-wide DB instance
  private static volatile BSDatabase instance;

  public abstract ArScenarioDao arScenarioDao();
  public abstract ArThrowbackDao arThrowbackDao();
  public abstract InfonodeDao infonodeDao();
  public abstract InfonodeSource infonodeSource();
  public abstract MenuDao menuDao();
  public abstract MenuEntryDao menuEntryDao();
  public abstract PoiCategoryDao poiCategoryDao();
  public abstract ContentListingDao contentListingDao();
  public abstract PoiDao poiDao();
  public abstract TippDao tippDao();
  public abstract ItemDao itemDao();
  public abstract TourDao getTourDao();

  /** Returns the singleton instance of this DB.
   */
  @SuppressWarnings("WeakerAccess")
  public static BSDatabase getInstance(Context context) {
    // The first null check skips locking once the database exists. The second check, inside the
    // lock, stops two threads that both saw null from building two databases. The volatile field
    // makes the finished instance visible to the unlocked check.
    if (instance == null) {
      synchronized (BSDatabase.class) {
        if (instance == null) {
          // The application context keeps the database from holding on to an activity. Destructive
          // migration means a schema version change drops and recreates the tables, so stored
          // content is lost.
          instance = Room.databaseBuilder(context.getApplicationContext(), BSDatabase.class, "bs-db")
              .fallbackToDestructiveMigration()
              .build();
        }
      }
    }
    return instance;
  }
}
