/*
 * Gives a POI list screen its data from the app-wide BSDatabase: the categories ordered by sort,
 * and the listing from contentListingDao. Because the ViewModel survives configuration changes,
 * the screen reattaches to the same queries instead of starting new ones.
 */
package app.poi;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.FilterItem;
import de.alrovik.braunschweig.room.BSDatabase;

/**
 * Supplies the category and POI lists observed by PoiListFragment.
 */
public class PoiListViewModel extends AndroidViewModel {

    private final LiveData<List<FilterItem>> categories;
    /**
     * Raw LiveData: its element type comes from contentListingDao().getAll(), and observers must
     * cast.
     */
    private final LiveData pois;

    /**
     * Both queries are created once here, so every observer shares the same LiveData instances.
     */
    public PoiListViewModel(Application application) {
        super(application);

        BSDatabase db = BSDatabase.getInstance(application.getApplicationContext());
        categories = db.poiCategoryDao().getAll();
        pois = db.contentListingDao().getAll();
    }

    public LiveData<List<FilterItem>> getCategories() {
        return categories;
    }

    public LiveData getPois() {
        return pois;
    }
}
