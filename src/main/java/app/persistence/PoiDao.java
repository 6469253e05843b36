/*
 * Declares storage operations for Poi records: bulk insert, delete all, and two lookups returned
 * as observable LiveData.
 */
package app.persistence;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PoiDao {

    void insertAll(List poiList);

    LiveData observePoiByCmsId(String cmsId);

    LiveData observePoi(String id);

    void deleteAll();
}
