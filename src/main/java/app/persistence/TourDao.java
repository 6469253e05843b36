/*
 * Declares clearing, bulk inserting and observing stored walking tours, as a list or one tour by
 * id.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.ThrowbackItem;

/**
 * Walking tours.
 */
public interface TourDao {

    void deleteAll();

    void insertAll(List<ThrowbackItem> items);

    LiveData<List<ThrowbackItem>> getAll();

    LiveData<ThrowbackItem> getTour(String id);
}
