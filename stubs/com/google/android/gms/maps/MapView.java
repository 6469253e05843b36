// Stand-in for com.google.android.gms.maps.MapView (play-services-maps, not served). It draws no map:
// each marker of its one GoogleMap is a small dot (tag = the Marker, content description = its title)
// placed by the camera, and the shown info window is a text under it; tapping them calls the map's
// click listeners.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
    }

    /** Hands this view's one map to the callback later on the main thread, unless the view is destroyed by then, as the library does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) callback.onMapReady(map);
        });
    }

    /**
     * These lifecycle calls do nothing here, while the library's MapView needs them forwarded to
     * draw and release the map; only onDestroy has an effect, stopping a pending getMapAsync.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) post(() -> {
            refresh();
            map.onMapLoaded();
        });
    }

    /** Lays the marker dots and the shown info window out anew. */
    void refresh() {
        removeAllViews();
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        for (Marker marker : map.markers) {
            float[] xy = map.toScreen(marker.getPosition());
            View dot = new View(getContext());
            dot.setBackgroundColor(0xFFC62828);
            dot.setAlpha(marker.getAlpha());
            dot.setTag(marker);
            dot.setContentDescription(marker.getTitle());
            dot.setOnClickListener(v -> map.onMarkerTapped(marker));
            addView(dot, new LayoutParams(size, size));
            dot.setX(xy[0] - size / 2f);
            dot.setY(xy[1] - size);
            if (marker.isInfoWindowShown()) {
                TextView info = new TextView(getContext());
                info.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                info.setTextColor(Color.BLACK);
                info.setBackgroundColor(Color.WHITE);
                info.setOnClickListener(v -> map.onInfoWindowTapped(marker));
                addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                info.setX(xy[0]);
                info.setY(xy[1]);
            }
        }
    }
}
