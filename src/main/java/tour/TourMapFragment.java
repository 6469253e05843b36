/*
 * Draws a tour on a Google map: one marker per stop, either numbered or with a downloaded icon,
 * and a polyline along the route whose extent sets the camera bounds. Tour data and the map can
 * arrive in either order, because setTour draws when a map exists and onMapReady draws when data
 * exists. selectedIndex records whether the camera shows the whole tour or a single stop, so a
 * later draw restores the same view. Marker taps are reported to the parent fragment with the
 * stop's zero-based index.
 */
package tour;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;

import app.content.ThrowbackItem;
import app.content.TourItem;
import app.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;

public class TourMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    protected DisplayMetrics displayMetrics;
    private ThrowbackItem tour;
    private List<TourItem> stops;
    /**
     * -1 stands for the whole tour, and any other value is a zero-based index into stops.
     */
    private int selectedIndex = -1;
    /**
     * Stays null until a route with at least two entries is drawn, and zoomToTour moves nothing
     * while it is null.
     */
    private LatLngBounds bounds = null;
    private GoogleMap map;

    /**
     * Maps marker.getId() to the stop's index in stops. It is rebuilt on every drawMarkers call.
     */
    private HashMap<String, Integer> markerIndexMap;

    /**
     * Rounds to the nearest pixel: a density of 1.5 and 15 dp give 22.5, and adding 0.5 before the
     * cast gives 23.
     */
    private static int dpToPx(Context ctx, int dp) {
        float fpixels = ctx.getResources().getDisplayMetrics().density * dp;
        return (int)(fpixels + 0.5f);
    }

    /**
     * Handles a tap on an info window, and markers that are not in markerIndexMap are ignored.
     */
    private void selectStop(Fragment fragment, Marker marker) {
        if(markerIndexMap.containsKey(marker.getId())) {
            OnStopSelectedListener listener = (OnStopSelectedListener) fragment;
            listener.onStopSelected(markerIndexMap.get(marker.getId()));
        }
    }

    /**
     * Returning false keeps the map's default marker handling, which centers the marker and opens
     * its info window, while the parent moves on to that stop.
     */
    private boolean onMarkerSelected(Fragment fragment, Marker marker) {
        if(markerIndexMap.containsKey(marker.getId())) {
            OnStopSelectedListener listener = (OnStopSelectedListener) fragment;
            listener.onStopSelected(markerIndexMap.get(marker.getId()));
        }
        return false;
    }

    public void setTour(ThrowbackItem tour, List<TourItem> stops) {
        this.tour = tour;
        this.stops = stops;
        // Before the map arrives nothing is drawn; onMapReady draws the markers once it does.
        if(map != null) {
            drawMarkers();
            if(selectedIndex == -1) zoomToTour(false);
            else moveToStop(selectedIndex, false);
        }
    }

    /**
     * The index is kept even without a map or stops, so onMapReady can apply it later. An index past the
     * end of stops moves nothing. The zoom level is 16.
     */
    public void moveToStop(int index, boolean animate) {
        selectedIndex = index;
        // Expects an index of at least 0, since only the upper end is checked here.
        if(map != null && stops != null && stops.size() > index) {
            TourItem item = stops.get(index);
            LatLng latlng = new LatLng(item.getLat(), item.getLon());
            if (animate) map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
            else map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
        }
    }

    /**
     * Resets the selection to the whole tour even when there is no map yet. The bounds fill 70% of
     * the view, so a 1000 by 600 view gives 700 by 420. Before layout, a width or height of 0
     * falls back to the screen width and to a third of the screen height.
     */
    public void zoomToTour(boolean animate) {
        selectedIndex = -1;
        if(map == null) return;
        int width = (int) (getView().getWidth() * 0.7);
        int height = (int) (getView().getHeight() * 0.7);

        if(width == 0) width = displayMetrics.widthPixels;
        if(height == 0) height = displayMetrics.heightPixels / 3;

        if(bounds != null) {
            if(animate) map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0));
            else map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0));
        }
    }

    /**
     * Rebuilds everything: it clears the map, makes a fresh index map, then adds the markers and
     * the route. It needs map, stops, tour and displayMetrics to be set.
     */
    private void drawMarkers() {
        markerIndexMap = new HashMap<>();

        map.clear();
        for(int i = 0; i < stops.size(); ++i) {
            TourItem station = stops.get(i);

            LatLng latlng = new LatLng(station.getLat(), station.getLon());
            MarkerOptions options = new MarkerOptions()
                    .position(latlng)
                    .anchor(0.5f, 0.5f)
                    .title(station.getName());

            final Marker marker = map.addMarker(options);
            // The marker id is recorded before any icon loads, so a tap works at once.
            markerIndexMap.put(marker.getId(), i);
            // A stop without an icon gets the marker drawable with its one-based number, so the
            // first stop shows 1.
            if(station.getIcon() == null)
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(R.drawable.station_marker, (i+1) + "")));
            else {
                // The icon loads asynchronously at 24 dp and is set on the captured marker once it
                // is ready. If Glide clears the load, setIcon(null) puts back the map's default
                // marker.
                GlideUtil.getRequestManager(getContext()).asBitmap().load(station.getIcon()).override(dpToPx(getContext(), 24)).fitCenter().into(new CustomTarget() {
                    public void onBitmapReady(Bitmap bitmap, Transition transition) {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        marker.setIcon(null);
                    }
                });
            }
        }

        // The line width scales with screen density, so 480 dpi gives 12 pixels.
        int lineSize = (int) (displayMetrics.densityDpi * 0.025);

        // route as space separated "lng,lat" pairs, the first entry is skipped
        String[] vectors = tour.getPath().split(" ");
        if(vectors.length > 1) {
            PolylineOptions polylineOptions = new PolylineOptions()
                    .color(getResources().getColor(R.color.BraunschweigFarbe))
                    .width(lineSize);

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (int i = 1; i < vectors.length; i++) {
                String[] lnglat = vectors[i].split(",");
                // Each pair gives longitude first, so "10.52,52.26" becomes LatLng(52.26, 10.52).
                LatLng latlng = new LatLng(Double.parseDouble(lnglat[1].trim()), Double.parseDouble(lnglat[0].trim()));
                polylineOptions.add(latlng);
                boundsBuilder.include(latlng);
            }
            // The bounds cover only the path points, not the stop markers. When the path has one
            // entry or fewer, the earlier bounds are kept.
            bounds = boundsBuilder.build();
            map.addPolyline(polylineOptions);
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB bitmap, then writes the label over
     * it in white 14 dp text.
     */
    private Bitmap createMarkerBitmap(int resId, String label) {
        Drawable drawable = getResources().getDrawable(resId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        Typeface font = ResourcesCompat.getFont(getContext(), R.font.ubuntum);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setTypeface(font);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dpToPx(getContext(), 14));

        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        int x = (canvas.getWidth() / 2) - 2;
        // ascent is negative, so subtracting the mean of descent and ascent from the center puts
        // the glyphs in the vertical middle. x sits 2 px left of the center.
        int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        canvas.drawText(label, x, y, paint);
        return bitmap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // zoomToTour and drawMarkers both read displayMetrics.
        displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // onResume asks for the map on every resume, so a repeated callback with the same map
        // returns early. Without this check the markers would be redrawn and the listeners
        // registered again.
        if(googleMap == map) return;
        map = googleMap;

        // map.setMyLocationEnabled(true) is called only when fine or coarse location permission has been granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            map.setMyLocationEnabled(true);

        Fragment fragment = getParentFragment();
        // The listeners are installed only when the parent implements OnStopSelectedListener;
        // otherwise taps get just the map's default handling.
        if(fragment instanceof OnStopSelectedListener) {
            map.setOnInfoWindowClickListener(marker -> selectStop(fragment, marker));
            map.setOnMarkerClickListener(marker -> onMarkerSelected(fragment, marker));
        }

        if(tour != null && stops != null) {
            drawMarkers();
            if(selectedIndex == -1) zoomToTour(false);
            else moveToStop(selectedIndex, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is requested on each onResume, and only when canShowMap allows it.
        if(BraunschweigApplication.canShowMap(getActivity())) {
            getMapAsync(this);
        }
    }

    /**
     * Receives a zero-based stop index when a marker or its info window is tapped.
     */
    public interface OnStopSelectedListener {
        void onStopSelected(int index);
    }
}
