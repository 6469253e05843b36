package app.poi;

import app.content.PointOfInterest;

/**
 * PoiListFragment casts the value of getActivity() to this type for PoiListAdapter.
 */
public interface PoiSelectListener {
    void onPoiSelected(PointOfInterest poi);
}
