/*
 * Both getters return null until loadScenario runs. loadScenario replaces both LiveData fields
 * with new queries by scenario ID, so observers attached before it keep watching the old objects
 * and callers must fetch again after loading.
 */
package app.scenario;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.alrovik.braunschweig.room.BSDatabase;

public class ScenarioQueryViewModel extends AndroidViewModel {

    private LiveData mTargets;
    private LiveData mScenario;

    public ScenarioQueryViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData getTargets() {
        return mTargets;
    }

    public LiveData getScenario() {
        return mScenario;
    }

    public void loadScenario(String scenarioID) {
        BSDatabase db = BSDatabase.getInstance(getApplication());
        mTargets = db.arThrowbackDao().getByScenario(scenarioID);
        mScenario = db.arScenarioDao().getById(scenarioID);
    }

}
