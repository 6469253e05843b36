/*
 * Holds the LiveData for one node and for its children, both taken from the app database.
 */
package infonode;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.alrovik.braunschweig.room.BSDatabase;

public class InfoNodeViewModel extends AndroidViewModel {

    private LiveData infoNodeData;
    private LiveData childrenData;

    public LiveData getInfoNodeData() {
        return infoNodeData;
    }

    public LiveData getChildrenData() {
        return childrenData;
    }

    public InfoNodeViewModel(Application app) {
        super(app);
    }

    /**
     * Both getters return null until load runs; each call replaces the two LiveData objects, so
     * observers must attach after load.
     */
    public void load(String infoNodeId) {
        BSDatabase db = BSDatabase.getInstance(this.getApplication());
        infoNodeData = db.infonodeDao().getById(infoNodeId);
        childrenData = db.infonodeDao().getChildren(infoNodeId);
    }

}
