/*
 * Holds the LiveData of the stored tours. It is fetched once from the database when the model is
 * created and is shared by every observer.
 */
package tour;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.ThrowbackItem;
import de.alrovik.braunschweig.room.BSDatabase;

/**
 * Supplies the stored tours observed by ToursFragment.
 */
public class ToursViewModel extends AndroidViewModel {

    private final LiveData<List<ThrowbackItem>> tours;

    public ToursViewModel(@NonNull Application application) {
        super(application);
        // The query is built once here, not on each getTours call, so observers that reattach
        // after a rotation get the same live list.
        tours = BSDatabase.getInstance(application.getApplicationContext()).getTourDao().getAll();
    }

    public LiveData<List<ThrowbackItem>> getTours() {
        return tours;
    }
}
