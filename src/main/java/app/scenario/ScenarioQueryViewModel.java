package app.scenario;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.alrovik.braunschweig.room.BSDatabase;

public class ScenarioQueryViewModel extends AndroidViewModel {

    private LiveData mScenarios;
    private LiveData mLocations;

    public ScenarioQueryViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData getScenarios() {
        return mScenarios;
    }

    public LiveData getLocations() {
        return mLocations;
    }

    /**
     * Replaces both LiveData objects, so earlier observers must observe again. Both getters return
     * null until this runs.
     */
    public void loadScenario(String scenarioID) {
        BSDatabase db = BSDatabase.getInstance(getApplication());
        mScenarios = db.arThrowbackDao().getByScenario(scenarioID);
        mLocations = db.arScenarioDao().getById(scenarioID);
    }

}
