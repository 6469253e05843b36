/*
 * Combines a Google Map of a scenario's targets with a sorted target list and a details panel for
 * one target. The selected target's raw id lives in the scenario's group. Marker taps and list
 * rows write it, and updateSelection reads it to move the camera, swap list and details, and dim
 * the other markers. setData must run before updateSelection, because updateSelection reads
 * scenario and targets. The lifecycle annotations forward the host's lifecycle to the MapView,
 * which needs those calls to work.
 */
package de.alrovik.braunschweig.view.ar.scene.throwback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.content.MarkerItem;
import app.content.TypedMapItem;

public class ARThrowbackListView   extends FrameLayout
    implements OnMapReadyCallback, LifecycleObserver {

    /**
     * updateSelection looks targets up by the selected raw id, so the keys must be raw ids.
     */
    private Map             targets;
    private TypedMapItem    scenario;

    private MapView         mapView;
    private GoogleMap       googleMap;
    private Location        lastLocation;

    private RecyclerView    targetsList;
    private TargetListAdapter   adapter;
    private ARThrowbackDetailsView detailsView;

    private List            markers     =   new ArrayList();

    public ARThrowbackListView( Context context ) {
        super( context );

        initViews();
    }

    private void initViews() {
        View    view = inflate( getContext(), R.layout.ar_throwback_list, null );
        addView( view );

        FrameLayout mapLayout = (FrameLayout) view.findViewById( R.id.mapLayout );

        // Created in code inside mapLayout. The map is requested only when the app allows maps, so
        // googleMap can stay null and each use checks it.
        mapView = new MapView( getContext() );
        mapLayout.addView( mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );

        if ( BraunschweigApplication.canShowMap( getContext() ) ) {
            mapView.getMapAsync( this );
        }

         // The inflated layout is already a child, so findViewById on this view reaches the list
         // and the details view.
         targetsList = (RecyclerView) findViewById( R.id.targetsList );
        LinearLayoutManager lm = new LinearLayoutManager( getContext() );
        targetsList.setLayoutManager( lm );

        DividerItemDecoration dd = new DividerItemDecoration( targetsList.getContext(), lm.getOrientation() );
        targetsList.addItemDecoration( dd );

        detailsView = (ARThrowbackDetailsView) findViewById( R.id.targetDetails );
        detailsView.setVisibility( INVISIBLE );
    }

    /**
     * Records the marker's tag as the selected id. Returning false keeps the map's default tap
     * handling, which centers the marker and opens its info window.
     */
    private boolean onMarkerClick( Marker marker ) {
        scenario.setGroup( "" + marker.getTag() );

        return false;
    }

    private void onInfoWindowClick( Marker marker ) {
        scenario.setGroup( "" + marker.getTag() );
    }

    @Override
    public void onMapReady( GoogleMap googleMap ) {
        this.googleMap  =   googleMap;

        // Either location permission is enough for the my-location layer.
        if ((ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED)) {
            this.googleMap.setMyLocationEnabled( true );
        }

        this.googleMap.setBuildingsEnabled( true );
        this.googleMap.setIndoorEnabled( false );

        this.googleMap.getUiSettings().setZoomControlsEnabled( true );

        this.googleMap.setOnMarkerClickListener( this :: onMarkerClick );
        this.googleMap.setOnInfoWindowClickListener( this :: onInfoWindowClick );

        // Markers are built only here, so only targets stored by setData before the map is ready
        // get markers.
        if ( targets != null ) {
            markers = new ArrayList();
            for( MarkerItem mi : (( Iterable<MarkerItem> ) targets.values() ) ) {
                Marker marker = googleMap.addMarker(
                        new MarkerOptions()
                                .position( new LatLng( mi.getLat(), mi.getLon() ) )
                                .title( mi.getName() )
                );
                // updateSelection compares this tag with the selected id.
                marker.setTag( mi.getRawId() );
                markers.add( marker );
            }
        }

        // Zoom 14 shows the whole scenario. A target selected before the map was ready gets
        // zoom 18 and the markers' dimming.
        if ( scenario != null ) {
            updateSelection();
        }
    }

    /**
     * Each call replaces the adapter, so the list is rebuilt and sorted from the new targets.
     */
    public void setData( TypedMapItem scenario, Map targets ) {
        this.scenario = scenario;
        this.targets = targets;

        adapter = new TargetListAdapter( scenario, targets );
        targetsList.setAdapter( adapter );

        updateSelection();
    }

    public void updateSelection() {
        final String    selectedId = scenario.getGroup();

        View    toHide;

        // An empty or null group means nothing is selected.
        boolean isSelected = ! TextUtils.isEmpty( selectedId );
        if ( isSelected ) {
            // For example, group "t1" zooms to target t1 at 18, shows its details and hides the
            // list. It also sets every other marker to half opacity and opens t1's info window.
            MarkerItem      item = (MarkerItem) targets.get( selectedId );
            if ( googleMap != null )
                googleMap.animateCamera( CameraUpdateFactory.newLatLngZoom(
                        new LatLng( item.getLat(), item.getLon() ), 18 ) );
            detailsView.setContent( item );
            detailsView.setVisibility( VISIBLE );

            toHide = targetsList;
        } else {
            if ( googleMap != null )
                googleMap.animateCamera( CameraUpdateFactory.newLatLngZoom(
                        new LatLng( scenario.getLat(), scenario.getLon() ), 14 ) );
            targetsList.setVisibility( VISIBLE );

            toHide = detailsView;
        }

        // Only one of the list and the details view stays visible.
        toHide.setVisibility( INVISIBLE );

        for ( Object m : markers ) {
            Marker  marker = (Marker) m;
            boolean matched = TextUtils.equals( selectedId, "" + marker.getTag() );

            marker.setAlpha( ( isSelected && ! matched ) ? 0.5f : 1 );
            if ( matched ) {
                marker.showInfoWindow();
            }
        }
    }

    public void updateLocation( Location location ) {
        // Null locations and calls made before setData are ignored.
        if ( location != null ) {
            double  lat = location.getLatitude();
            double  lon = location.getLongitude();

            if ( adapter != null )
                adapter.updateDistances( lat, lon );
        }
    }

    public void onSensorChanged( float dev, float tilt, float roll ) {
    }

    @OnLifecycleEvent(  Lifecycle.Event.ON_CREATE )
    public void onCreate() {
        // Null means no saved map state is restored.
        mapView.onCreate( null );
    }

    @OnLifecycleEvent(  Lifecycle.Event.ON_DESTROY )
    public void onDestroy() {
        mapView.onDestroy();
    }

    @OnLifecycleEvent(  Lifecycle.Event.ON_PAUSE )
    public void onPause() {
        mapView.onPause();
        lastLocation = null;
    }

    @OnLifecycleEvent(  Lifecycle.Event.ON_RESUME )
    public void onResume() {
        mapView.onResume();
    }

    @OnLifecycleEvent(  Lifecycle.Event.ON_START )
    public void onStart() {
        mapView.onStart();
    }

    @OnLifecycleEvent(  Lifecycle.Event.ON_STOP )
    public void onStop() {
        mapView.onStop();
    }
}
