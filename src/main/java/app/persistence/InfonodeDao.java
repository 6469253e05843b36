/*
 * Contract for replacing the stored NewsItem nodes and observing them, either as the ordered
 * children of one parent or singly by id.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.NewsItem;

/**
 * Info nodes (folders, articles, links) in the Infonode table.
 */
public interface InfonodeDao {

    void insertAll(List<NewsItem> items);

    void deleteAll();

    /** The children of a node, ordered by sort. */
    LiveData<List<NewsItem>> getChildren(String parent);

    /** One node by its cmsId. */
    LiveData<NewsItem> getById(String cmsId);
}
