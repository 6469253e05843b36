/*
 * Declares storage for AR scenario targets: wipe them all, store a batch, and observe one
 * scenario's targets as they change.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.MarkerItem;

/**
 * The targets of the AR scenarios.
 */
public interface ArThrowbackDao {

    void deleteAll();

    void insertAll(List<MarkerItem> items);

    /** The targets of one scenario, ordered by sort. */
    LiveData<List<MarkerItem>> getByScenario(String scenarioId);
}
