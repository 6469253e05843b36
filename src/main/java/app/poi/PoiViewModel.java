package app.poi;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.alrovik.braunschweig.room.BSDatabase;

public class PoiViewModel extends AndroidViewModel {
	
	private LiveData poi;
	
	public PoiViewModel(Application application) {
		super(application);
	}

	public LiveData getPoi() {
		return poi;
	}
	
	/**
	 * Each call replaces poi; observers of an earlier LiveData do not see the new one.
	 */
	public void loadPoi(String poiId) {
		BSDatabase db = BSDatabase.getInstance(getApplication());
		poi = db.poiDao().observePoi(poiId);
	}
	
}
