/*
 * Holds the LiveData for one station, taken from the Room item DAO. loadStation replaces the
 * field, so getStationLiveData returns null until loadStation has run, and both station fragments
 * call them in that order.
 */
package tour;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.content.TourItem;
import de.alrovik.braunschweig.room.BSDatabase;

public class StationViewModel extends AndroidViewModel {

    private LiveData<TourItem> stationLiveData;

    public StationViewModel(Application application) {
        super(application);
    }

    public LiveData<TourItem> getStationLiveData() {
        return stationLiveData;
    }

    public void loadStation(String stationId) {
        stationLiveData = BSDatabase.getInstance(getApplication()).itemDao().getStation(stationId);
    }

}
