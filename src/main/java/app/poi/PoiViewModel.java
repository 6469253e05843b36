package app.poi;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.alrovik.braunschweig.room.BSDatabase;

public class PoiViewModel extends AndroidViewModel {
	
	private LiveData pois;
	
	public PoiViewModel(Application application) {
		super(application);
	}

	public LiveData getPois() {
		return pois;
	}
	
	/**
	 * Each call replaces pois; observers of an earlier LiveData do not see the new one.
	 */
	public void loadPois(String poiId) {
		BSDatabase db = BSDatabase.getInstance(getApplication());
		pois = db.poiDao().observePoi(poiId);
	}
	
}
