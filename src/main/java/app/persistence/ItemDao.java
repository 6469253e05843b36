/*
 * Contract for replacing all tour stations and observing them, either one by id or all those
 * belonging to one tour.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.TourItem;

/**
 * Tour stations.
 */
public interface ItemDao {

    void deleteAll();

    void insertAll(List<TourItem> items);

    LiveData<TourItem> getStation(String id);

    /** The stations whose stops name the tour, in feed order. */
    LiveData<List<TourItem>> getStationsForTour(String tourId);
}
