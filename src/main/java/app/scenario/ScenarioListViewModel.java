/*
 * Holds the LiveData for all scenarios from the database's scenario DAO. It is obtained once in
 * the constructor, so the ViewModel keeps it across configuration changes and its observers share
 * one query.
 */
package app.scenario;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.alrovik.braunschweig.room.BSDatabase;

public class ScenarioListViewModel extends AndroidViewModel {

    private final LiveData scenarios;

    public ScenarioListViewModel(@NonNull Application application) {
        super(application);
        scenarios = BSDatabase.getInstance(application.getApplicationContext()).arScenarioDao().getAll();
    }

    public LiveData getScenarios() {
        return scenarios;
    }

}
