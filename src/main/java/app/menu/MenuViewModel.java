/*
 * Fetches the menu entry LiveData once, when the view model is created, and hands the same
 * instance to every caller. Observers that reattach after a configuration change reuse it instead
 * of querying again.
 */
package app.menu;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.LinkItem;
import de.alrovik.braunschweig.room.BSDatabase;

/**
 * The stored menu entries for the drawer.
 */
public class MenuViewModel extends AndroidViewModel {

    private final LiveData<List<LinkItem>> entries;

    public MenuViewModel(@NonNull Application application) {
        super(application);
        entries = BSDatabase.getInstance(application).menuEntryDao().getAll();
    }

    public LiveData<List<LinkItem>> getEntries() {
        return entries;
    }
}
