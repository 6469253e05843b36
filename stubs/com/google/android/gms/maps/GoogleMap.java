// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps, not served): keeps the markers,
// lines and camera it is given, projects positions with Web Mercator for its MapView, and calls the
// click listeners when the MapView's marker or info-window views are tapped.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static int markerCount;
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private boolean myLocationEnabled, buildingsEnabled = true, indoorEnabled = true;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLoadedCallback mapLoadedCallback;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markerCount++, options, this::onMarkerChanged);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    /**
     * The line is kept in the list, but MapView never draws it and adding one does not redraw; the
     * library draws each line.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.refresh();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            target = update.target;
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        } else {
            int width = update.width, height = update.height;
            if (width == 0 && height == 0) {
                width = view.getWidth();
                height = view.getHeight();
                if (width == 0 || height == 0) throw new IllegalStateException("Map size can't be 0");
            }
            LatLngBounds bounds = update.bounds;
            double dx = worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude);
            double dy = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
            double fit = Math.min((width - 2.0 * update.padding) / dx, (height - 2.0 * update.padding) / dy);
            target = bounds.getCenter();
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(fit) / Math.log(2)));
        }
        view.refresh();
    }

    /**
     * Moves at once with no animation, unlike the library, which animates the camera over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * No location permission is checked and no location is drawn; the library throws
     * SecurityException when the permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /**
     * Always returns true and draws nothing indoors, whereas the library returns whether indoor
     * maps could be enabled.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Called once the map view has a size; at once (posted) if it already has one. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (view.getWidth() > 0 && view.getHeight() > 0) view.post(this::onMapLoaded);
    }

    void onMapLoaded() {
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) callback.onMapLoaded();
    }

    /** Without a listener, or when it returns false: centre on the marker and show its info window. */
    void onMarkerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        target = marker.getPosition();
        marker.showInfoWindow();
    }

    void onInfoWindowTapped(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    /** Only one info window is shown per map. */
    private void onMarkerChanged(Marker marker) {
        if (marker.isInfoWindowShown()) {
            for (Marker other : markers) {
                if (other != marker && other.isInfoWindowShown()) other.hideInfoWindow();
            }
        }
        view.refresh();
    }

    /** Screen position of a point in the map view, in pixels. */
    float[] toScreen(LatLng point) {
        double scale = Math.pow(2, zoom);
        return new float[] {
                (float) ((worldX(point.longitude) - worldX(target.longitude)) * scale + view.getWidth() / 2.0),
                (float) ((worldY(point.latitude) - worldY(target.latitude)) * scale + view.getHeight() / 2.0)};
    }

    /** Web Mercator at zoom 0: the world is 256 pixels wide. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }
}
