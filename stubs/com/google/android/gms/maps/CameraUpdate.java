// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps, not served): where to move
// the camera, a target with a zoom or bounds to fit; GoogleMap works it out.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    /** Size to fit the bounds in; 0 means the map view's own size. */
    final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
