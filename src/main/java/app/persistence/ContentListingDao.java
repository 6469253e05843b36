/*
 * Contract for storing, listing, looking up and clearing points of interest. The list and item
 * types are raw, so callers cast the results.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Points of interest in the Poi table, listed by name.
 */
public interface ContentListingDao {

    void insertAll(List poiList);

    LiveData getAll();

    LiveData getById(String id);

    void clear();

    /** Number of stored points; 0 means no content has been loaded yet. Not on the main thread. */
    int count();
}
