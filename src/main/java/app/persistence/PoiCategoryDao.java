/*
 * Declares clearing, bulk inserting and observing the whole stored list of POI categories.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.FilterItem;

public interface PoiCategoryDao {

    void deleteAll();

    void insertAll(List<FilterItem> items);

    LiveData<List<FilterItem>> getAll();
}
