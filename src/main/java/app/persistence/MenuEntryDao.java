/*
 * Contract for replacing the stored drawer menu entries and observing them, all together or one at
 * a time by id.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.LinkItem;

public interface MenuEntryDao {

    void deleteAll();

    void insertAll(List<LinkItem> items);

    /** Every entry, grouped by menu and ordered by sort within it. */
    LiveData<List<LinkItem>> getAll();

    LiveData<LinkItem> getById(String id);
}
