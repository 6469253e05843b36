/*
 * Shows one location on a Google Map, with an up arrow that closes the activity. onCreate turns
 * the "locationData" extra into marker options and requests the map, and onMapReady then adds the
 * marker, centers on it and turns on the my-location layer if a location permission is granted.
 * markerOptions is the only state passed from onCreate to onMapReady.
 */
package de.alrovik.braunschweig.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;

import logging.AppLog;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady stores the map; initMapFragment checks this so it does not request the
     * map again.
     */
    private GoogleMap	map;

    MarkerOptions   markerOptions           =   null;

    /**
     * Runs from both onCreate and onResume, and getMapAsync later calls onMapReady. Nothing is
     * requested when the application reports that no map can be shown.
     */
    private void initMapFragment() {
        if (BraunschweigApplication.canShowMap(this)) {
            if (map == null) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map);
                // Only a SupportMapFragment in the map slot can deliver a map; anything else
                // leaves it unrequested.
                if (fragment instanceof SupportMapFragment) {
                    SupportMapFragment mapFragment = (SupportMapFragment) fragment;
                    mapFragment.getMapAsync(this);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.BraunschweigTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_simple);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        Intent startIntent = getIntent();
        if (startIntent != null && startIntent.hasExtra("locationData")) {
            String  loc = "";

            loc += startIntent.getStringExtra("locationData");

            // The format is "lat;lon" or "lat;lon;title". For example, "1.5;2.5;Name" gives a
            // marker at 1.5, 2.5 titled Name. The first two parts must parse as doubles.
            String[]    location = loc.split(";");

            double  lat = Double.parseDouble(location[0]);
            double  lon = Double.parseDouble(location[1]);
            // The title field is optional. With just "lat;lon", the marker has no title.
            markerOptions = new MarkerOptions().position(new LatLng(lat, lon));
            if (location.length > 2) {
                AppLog.log("Location: " + lat + " " + lon + " " + location[2]);
                markerOptions.title(location[2]);
            }
        }

        initMapFragment();
    }

    /**
     * Einschalten der Locations im Google Maps Fenster
     */
    @Override
    public void onMapReady(GoogleMap map) {

        this.map = map;

        // Without a location extra there is no marker to show.
        if (markerOptions != null) {
            Marker marker = map.addMarker(markerOptions);
            if (marker != null) {
                // Opens the title bubble without a tap.
                marker.showInfoWindow();
            }

            // Jumps to the marker at zoom 18, without animation.
            map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            markerOptions.getPosition(), 18));
        }

        // Enabling the my-location layer without fine or coarse location permission throws a
        // SecurityException, so the layer stays off in that case.
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED)) {
            map.setMyLocationEnabled( true );
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this activity.
        if ( item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        initMapFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
