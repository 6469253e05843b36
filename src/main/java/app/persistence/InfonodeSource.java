/*
 * Declares a LiveData lookup of MediaEntry lists by parent, and a single insert.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.content.MediaEntry;

public interface InfonodeSource {
    LiveData<List<MediaEntry>> getByParent(String parent);

    void insert(MediaEntry entry);
}
