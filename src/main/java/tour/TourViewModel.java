/*
 * Holds LiveData for one tour and its stops, taken from two Room DAOs, plus a page index that the
 * tour screen's pager and map share. loadTour must run before getTour or getStops, which return
 * null until then.
 */
package tour;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.content.ThrowbackItem;
import app.content.TourItem;
import de.alrovik.braunschweig.room.BSDatabase;

public class TourViewModel extends AndroidViewModel {

    /**
     * Starts at 0, the overview page. TourFragment writes pager positions here, where a value n
     * means stop n-1.
     */
    private final MutableLiveData<Integer> pageIndexLiveData = new MutableLiveData<>(0);

    private LiveData<List<TourItem>> stopsLiveData;
    private LiveData<ThrowbackItem> tourLiveData;

    public TourViewModel(Application application) {
        super(application);

    }

    public LiveData<List<TourItem>> getStops() {
        return stopsLiveData;
    }

    public MutableLiveData<Integer> getPageIndex() {
        return pageIndexLiveData;
    }

    public LiveData<ThrowbackItem> getTour() {
        return tourLiveData;
    }

    /**
     * Each call replaces both LiveData objects, and observers registered on the previous ones keep
     * watching the old queries.
     */
    public void loadTour(String tourId) {
        BSDatabase db = BSDatabase.getInstance(getApplication().getApplicationContext());
        stopsLiveData = db.itemDao().getStationsForTour(tourId);
        tourLiveData = db.getTourDao().getTour(tourId);
    }

}
