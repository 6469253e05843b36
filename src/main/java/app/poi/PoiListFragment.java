/*
 * Shows points of interest both as a list and as markers on a Google map, with a button that
 * switches between the two views. A ViewModel supplies categories and POIs through LiveData:
 * applyCategoryFilter narrows the categories to the comma-separated ids passed to newInstance, and
 * onPoisLoaded stores the full POI list. refreshVisiblePois is the shared path: it rebuilds
 * visiblePois from allPois using the search text, the one chosen category or the selected category
 * list, then updates the adapter, the distances, the map markers and the button labels. Location
 * arrives as sticky EventBus events between onResume and onPause, and each fragment lifecycle call
 * is passed on to the MapView. Search input, the category dialog and the categories button all
 * lead into setSearchQuery or setCategoryFilter.
 */
package app.poi;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.glide.LocationOrientationTracker;
import app.content.FilterItem;
import app.content.PointOfInterest;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;

import events.LocationEvent;
import events.OrientationEvent;
import events.SelectionEvent;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for the two buttons, the search field and its focus, the
 * category dialog and the map-ready callback, so every user action lands in a method of this
 * class.
 */
public class PoiListFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener, View.OnFocusChangeListener, PoiCategoriesDialog.CategoryListener, OnMapReadyCallback {
    
    private static final String CATEGORY_IDS_PARAM = "categoryIds";

    /**
     * Used as the default camera centre at zoom 13, both in onMapReady and whenever no POI is
     * visible.
     */
    private static final double CENTER_LATITUDE = Double.parseDouble("52.264164");
    private static final double CENTER_LONGITUDE = Double.parseDouble("10.525364");

    // Map marker ids to points of interest in order to translate marker callbacks to selected POIs
    private final Map poiByMarker = new HashMap();
    /**
     * Stays null until onMapReady, and stays null for good when canShowMap is false, so every map
     * method checks it first.
     */
    private GoogleMap googleMap;
    private PoiListAdapter poiAdapter;
    private MapView mapView;

    /**
     * Null and "" both mean no text search, because refreshVisiblePois tests it with
     * TextUtils.isEmpty.
     */
    private String searchQuery = null;
    /**
     * A single category picked in the dialog; without a query it takes priority over
     * selectedCategories, and every setSearchQuery call clears it.
     */
    private FilterItem selectedCategory = null;
    private List selectedCategories = new ArrayList();
    private List allPois=new ArrayList();
    private List visiblePois=new ArrayList();
    /**
     * When false, category-only filtering leaves the map without markers, even though the list
     * shows the matches.
     */
    private boolean showAllPois = false;
    private RecyclerView recyclerView;
    private Button categoriesButton;
    private ImageButton toggleModeButton;
    /**
     * False means the map is shown and the list is hidden.
     */
    private boolean listMode = false;
    /**
     * The last fix that was accepted for distance updates; it is null until the first
     * LocationEvent arrives.
     */
    private Location lastLocation = null;
    private PoiCategoriesDialog categoryDialog;
    private SearchView searchView;
    private MenuItem searchMenuItem;

    /**
     * Chooses the categories the fragment is limited to, using the ids from the fragment
     * arguments; a null list is ignored.
     */
    private void applyCategoryFilter(List categories) {
        if (categories != null) {
            String filterCategories = getCategoryIds();
            if (TextUtils.isEmpty(filterCategories) == false) {
                // The text is trimmed and then split on commas with any spaces around them, so " a
                // , b " gives ["a", "b"].
                List filterCategoryIds = Arrays.asList(filterCategories.trim().split("\\s*,\\s*"));
                selectedCategories = new ArrayList();
                for (FilterItem filterItem : (List<FilterItem>) categories) {
                    String id = filterItem.getId();
                    if (filterCategoryIds.contains(id) || filterCategoryIds.contains("*")) {
                        selectedCategories.add(filterItem);
                    }
                }
                // Markers show for plain category filtering when the wildcard is given or exactly
                // one category matched, for example "a" matching a single item.
                showAllPois = filterCategoryIds.contains("*") || selectedCategories.size() == 1;
            } else {
                // Without ids, every category is kept and markers need a search or a single chosen
                // category.
                showAllPois = false;
                selectedCategories = categories;
            }
            categoryDialog.setCategories(selectedCategories);
            // POIs that arrived before the categories are filtered now.
            refreshVisiblePois();
        }
    }

    /**
     * A null result clears the list, the markers and the adapter rather than keeping stale POIs.
     */
    private void onPoisLoaded(List pois) {
        if (pois == null) {
            allPois = new ArrayList();
            visiblePois.clear();
            updateMarkers();
            poiAdapter.setPois(allPois);
            updateLocationPosition();
        } else {
            allPois = pois;
            refreshVisiblePois();
        }
    }

    /**
     * Turns a tap on a marker's info window into a SelectionEvent for that POI's id; markers not
     * in poiByMarker are ignored.
     */
    private void onInfoWindowClick(Marker marker) {
        PointOfInterest poi = (PointOfInterest) poiByMarker.get(marker.getId());
        if (poi != null) {
            EventBus.getDefault().post(new SelectionEvent(BraunschweigApplication.Section.POI, null, poi.getId()));
        }
    }

    /**
     * Fits the camera to the bounds with 50 pixels of padding; used by the deferred callback in
     * updateMarkers.
     */
    private void moveCameraToBounds(LatLngBounds bounds) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    /**
     * Stores the comma-separated category ids, with "*" meaning all, which getCategoryIds reads
     * back later.
     */
    public static PoiListFragment newInstance(String categoryIds) {
        PoiListFragment fragment = new PoiListFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_IDS_PARAM, categoryIds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces all markers with one per visible POI and fits the camera around them, or returns to
     * the default centre when none are visible.
     */
    private void updateMarkers() {
        if (googleMap == null || this.visiblePois == null) return;
        googleMap.clear();
        poiByMarker.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (PointOfInterest poi : (List<PointOfInterest>) this.visiblePois) {
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(poi.getLat(), poi.getLon()));
            markerOptions.snippet(poi.getDescription());
            markerOptions.title(poi.getName());
            final Marker marker = googleMap.addMarker(markerOptions);
            // Only markers that were actually added are mapped and counted in the bounds.
            if (marker != null) {
                this.poiByMarker.put(marker.getId(), poi);
                builder.include(marker.getPosition());
            }
        }
        // Building bounds from an empty builder would fail, so an empty list uses the default
        // camera instead.
        if (visiblePois.size() > 0) {
            final LatLngBounds bounds = builder.build();
            try {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } catch (IllegalStateException e) {
                // ensure this is called _after_ layout
                googleMap.setOnMapLoadedCallback(() -> moveCameraToBounds(bounds));
            }
        } else {
            moveToDefaultCamera();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.log("onCreateView");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pois, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        // The value of getActivity() must implement PoiSelectListener, or this cast throws
        // ClassCastException.
        poiAdapter = new PoiListAdapter((PoiSelectListener) getActivity());
        recyclerView.setAdapter(poiAdapter);

        // Gets the MapView from the XML layout and creates it
        mapView = rootView.findViewById(R.id.mapView);
        // MapView needs its onCreate with the saved state before getMapAsync or any other
        // lifecycle call.
        mapView.onCreate(savedInstanceState);
        // When this is false, onMapReady is never called and the fragment works as a list only.
        if (BraunschweigApplication.canShowMap(getActivity())) {
            mapView.getMapAsync(this);
        }

        categoriesButton = rootView.findViewById(R.id.buttonCategories);
        toggleModeButton = rootView.findViewById(R.id.buttonToggleMode);
        categoriesButton.setOnClickListener(this);
        toggleModeButton.setOnClickListener(this);

        updateButtons();
        // Initial visibility must match listMode before the first toggle flips it.
        recyclerView.setVisibility(listMode ? View.VISIBLE : View.INVISIBLE);
        mapView.setVisibility(listMode ? View.INVISIBLE : View.VISIBLE);

		// The ViewModel is scoped to the fragment, while the observers are tied to the view
		// lifecycle, so they are re-added each time the view is rebuilt.
		PoiListViewModel model = new ViewModelProvider(this).get(PoiListViewModel.class);
        model.getCategories().observe(this.getViewLifecycleOwner(), categories -> applyCategoryFilter(categories));
        model.getPois().observe(this.getViewLifecycleOwner(), pois -> onPoisLoaded((List) pois));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AppLog.log("onCreate");

        // One dialog instance per fragment; it is reused for each show, and applyCategoryFilter
        // fills in its categories.
        categoryDialog = new PoiCategoriesDialog();
        visiblePois = new ArrayList();
        // Needed so that onCreateOptionsMenu runs and the search item is created.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        AppLog.log("onDestroy");
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onResume() {
		AppLog.log("onResume");
		// The subscriptions are sticky, so the last LocationEvent is delivered right away and
		// distances are filled in without waiting for a new fix.
		EventBus.getDefault().register(this);
        LocationOrientationTracker.INSTANCE.startUpdates(getContext());
        refreshVisiblePois();
        super.onResume();
        // Let the MapView resume too.
        mapView.onResume();
    }

    @Override
    public void onPause() {
		AppLog.log("onPause");
        // Undoes onResume: updates stop and the EventBus registration is removed, so no events
        // reach a paused fragment.
        LocationOrientationTracker.INSTANCE.stopUpdates(getContext());
		EventBus.getDefault().unregister(this);
		mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView writes its own state into the same bundle that onCreateView passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pois_menu, menu);

        searchMenuItem = menu.findItem(R.id.poi_search);

        searchView = (SearchView) searchMenuItem.getActionView();
        // If the action view is missing, no search listeners are attached and search stays
        // inactive.
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(this);
            searchView.setOnQueryTextFocusChangeListener(this);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While the flag is set, a zero-duration animation is returned, so the fragment changes
        // without a visible transition.
        if (MainActivity.isPoppingBackStack) {
            Animation animation = new Animation() {};
            animation.setDuration(0);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onStart() {
		AppLog.log("onStart");
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
		AppLog.log("onStop");
        mapView.onStop();
        super.onStop();
    }

    /**
     * moveCamera jumps straight to the position; updateMarkers calls this when no POI is visible.
     */
    public void moveToDefaultCamera() {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(CENTER_LATITUDE, CENTER_LONGITUDE), 13));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, and collapsing the item hides the search
        // field after the filter has been applied.
        setSearchQuery(query);
        searchMenuItem.collapseActionView();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Empty text is ignored while typing, so clearing the field does not reset the filter; the
        // reset happens when focus is gained. Returning false keeps the SearchView's default
        // handling.
        if (searchView.hasFocus() && TextUtils.isEmpty(query) == false) {
            setSearchQuery(query);
        }
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // googleMap.setMyLocationEnabled(true) is called only when fine or coarse location permission is granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || (androidx.core.content.ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
            this.googleMap.setMyLocationEnabled(true);
        }

        // Default camera position
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(CENTER_LATITUDE, CENTER_LONGITUDE), 13));
        this.googleMap.setOnInfoWindowClickListener(marker -> onInfoWindowClick(marker));

        // Draws markers for any POIs that loaded before the map was ready.
        updateMarkers();
    }

    /**
     * Returns the value given to newInstance; null or empty makes applyCategoryFilter keep every
     * category.
     */
    public String getCategoryIds() {
        Bundle bundle = getArguments();
        return bundle.getString(CATEGORY_IDS_PARAM);
    }

    /**
     * Clears the search text without submitting it and sets searchQuery to null, so
     * refreshVisiblePois takes the single-category branch; passing null goes back to the category
     * list.
     */
    private void setCategoryFilter(FilterItem category) {
        if (category != null && searchView != null) {
            searchView.setQuery("", false);
        }
        searchQuery = null;
        selectedCategory = category;
        refreshVisiblePois();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonCategories) {
            // The dialog only opens when there is more than one category to choose from; otherwise
            // the tap just resets the search and the single selection.
            if(selectedCategories != null && selectedCategories.size() > 1) {
                FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
                categoryDialog.show(ft, "dialogFragment");
            } else {
                setSearchQuery("");
            }
        } else if (view.getId() == R.id.buttonToggleMode) {
            // Flips between map and list; the refresh after it also updates the toggle icon
            // through updateButtons.
            listMode = !listMode;
            recyclerView.setVisibility(listMode ? View.VISIBLE : View.INVISIBLE);
            mapView.setVisibility(listMode ? View.INVISIBLE : View.VISIBLE);
            refreshVisiblePois();
        }
    }

    /**
     * Label priority: the chosen category, then the only selected category, then the generic text.
     */
    public void updateButtons() {
        toggleModeButton.setImageResource(listMode ? R.drawable.ic_action_show_poi_map : R.drawable.ic_action_show_poi_list);
        if (selectedCategory != null) {
            categoriesButton.setText(selectedCategory.getLabel());
        } else if (selectedCategories != null && selectedCategories.size() == 1) {
            categoriesButton.setText(((FilterItem) selectedCategories.get(0)).getLabel());
        } else {
            categoriesButton.setText(R.string.button_poi_categories);
        }
    }

    /**
     * With a query such as "cafe", a POI must match the text and one of the selected categories;
     * without one, a chosen category uses matchesFilter on its own; otherwise any selected
     * category matches and useFilters becomes true.
     */
    public void refreshVisiblePois() {
        visiblePois.clear();
        boolean useFilters = false;
        for (PointOfInterest poi : (List<PointOfInterest>)allPois) {
            if (TextUtils.isEmpty(searchQuery) == false) {
                // match all POIs using the search query AND visible categories
                if (poi.matchesQuery(searchQuery) && poi.matchesAnyFilter(selectedCategories)) {
                    visiblePois.add(poi);
                }
            } else if (selectedCategory != null) {
                // use the selected category instead of the visible categories
                if (poi.matchesFilter(selectedCategory)) {
                    visiblePois.add(poi);
                }
            } else {
                if (poi.matchesAnyFilter(selectedCategories)) {
                    visiblePois.add(poi);
                }
                useFilters = true;
            }
        }
        poiAdapter.setPois(visiblePois);
        updateLocationPosition();
        // useFilters is only set inside the loop, so an empty allPois goes to updateMarkers, which
        // clears the map and moves to the default camera.
        if (showAllPois == false && useFilters) {
            if(googleMap != null){
                googleMap.clear();
            }
        } else {
            updateMarkers();
        }
        updateButtons();
    }

    /**
     * setSearchQuery("") resets both the text and the single category, which makes
     * refreshVisiblePois fall back to the selected category list.
     */
    private void setSearchQuery(String query) {
        searchQuery = query;
        selectedCategory = null;
        refreshVisiblePois();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus starts a fresh search from an empty field; losing focus collapses the
        // search item.
        if (hasFocus) {
            setSearchQuery("");
            searchView.setQuery("", false);
        } else {
            searchMenuItem.collapseActionView();
        }
    }

    /**
     * The sticky subscription means any last OrientationEvent is delivered on register, and the
     * empty body ignores it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSensorsEvent(OrientationEvent event) {
        // orientation updates are not used here
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        AppLog.log("onLocationEvent");
        // distanceTo is in metres, so a fix 40 m from the last accepted one is ignored and
        // lastLocation stays the same; small moves add up until the total passes 100 m.
        if (lastLocation == null || lastLocation.distanceTo(event.location) > 100) {
            lastLocation = event.location;
            updateLocationPosition();
        }
    }

    /**
     * Without a fix or an adapter nothing happens; otherwise the adapter recomputes every distance
     * from the current position.
     */
    private void updateLocationPosition() {
        if (lastLocation == null) return;
        if (poiAdapter != null) {
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();
            poiAdapter.updateDistances(latitude, longitude);
        }
    }

    @Override
    public void onCategorySelected(FilterItem category) {
        setCategoryFilter(category);
    }
}
