/*
 * Declares clearing, bulk inserting and observing stored highlights, either all of them or a
 * single one looked up by id.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.BadgeItem;

/**
 * Highlights ("Tipps").
 */
public interface TippDao {

    void deleteAll();

    void insertAll(List<BadgeItem> items);

    LiveData<List<BadgeItem>> getAll();

    LiveData<BadgeItem> getById(String id);
}
