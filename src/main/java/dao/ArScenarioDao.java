/*
 * Declares clearing, bulk inserting and observing stored AR scenarios, all at once or one by id.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.TypedMapItem;

/**
 * AR scenarios.
 */
public interface ArScenarioDao {

    void deleteAll();

    void insertAll(List<TypedMapItem> items);

    LiveData<List<TypedMapItem>> getAll();

    LiveData<TypedMapItem> getById(String id);
}
