/*
 * Displays a full station page backed by a fragment-scoped StationViewModel. onCreateView finds
 * the name, web and pointer views, lets ActionsFragment set up its views, then starts loading the
 * station whose id comes from the arguments. Each emitted station fills the views and rebuilds the
 * action list.
 */
package tour;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebView;
import de.alrovik.braunschweig.view.DirectionPointer;

import app.content.TourItem;
import app.glide.LocationOrientationTracker;
import events.ListEntry;
import settings.ActionsFragment;
import settings.MapLocation;
import util.ContentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one station: its name, body content, a direction pointer and an action list. Location
 * updates start in onResume and stop in onPause.
 */
public class StationFragment extends ActionsFragment {

    private TextView nameView;
    private BSWebView webView;
    private DirectionPointer pointerView;

    public static StationFragment newInstance(String stationId) {
        StationFragment fragment = new StationFragment();

        Bundle args = new Bundle();
        args.putString("stationId", stationId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Null emissions are ignored. The action list is built from scratch each time, so a station
     * whose url has become empty loses that entry on the next emission.
     */
    private void showStation(TourItem station) {
        if (station == null) return;

        nameView.setText(station.getName());
        ContentUtils.loadIntoWebView(station.getBody(), webView, getActivity());
        pointerView.setTargetParams(new MapLocation(station.getLat(), station.getLon(), 0f, true));

        List<ListEntry> actions = new ArrayList<>();
        if(!TextUtils.isEmpty(station.getUrl())) actions.add(new ListEntry(1, station.getUrl()));
        // This entry is added for every station, after the url entry when there is one. Its text
        // joins latitude, longitude and name with semicolons: lat 52.26, lon 10.52 and name Dom
        // give "52.26;10.52;Dom".
        actions.add(new ListEntry(5, ((station.getLat() + ";" + station.getLon()) + ";") + station.getName()));
        setActions(actions);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_station, container, false);

        nameView = root.findViewById(R.id.nameView);
        pointerView = root.findViewById(R.id.pointerView);
        webView = root.findViewById(R.id.webView);

        initViews(root);

        StationViewModel viewModel = new ViewModelProvider(this).get(StationViewModel.class);
        viewModel.loadStation(getStationId());
        viewModel.getStationLiveData().observe(getViewLifecycleOwner(), t -> showStation(t));


        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startUpdates in onResume.
        LocationOrientationTracker.INSTANCE.stopUpdates(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationOrientationTracker.INSTANCE.startUpdates(getContext());
    }

    /**
     * Reads the id that newInstance put in the arguments. A fragment created without arguments
     * gets null from getArguments, so this call throws a NullPointerException.
     */
    public String getStationId() {
        return getArguments().getString("stationId");
    }

}
