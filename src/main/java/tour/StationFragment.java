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
import model.ListEntry;
import settings.ActionsFragment;
import settings.MapLocation;
import util.ContentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one station: its name, body content, a direction pointer and an action list. Location
 * updates start in c1 and stop in X0.
 */
public class StationFragment extends ActionsFragment {

    private TextView nameView;
    private BSWebView webView;
    private DirectionPointer pointerView;

    /**
     * The id is stored under "stationId", the key getStationId reads back.
     */
    public static StationFragment newInstance(String stationId) {
        StationFragment fragment = new StationFragment();

        Bundle args = new Bundle();
        args.putString("stationId", stationId);
        fragment.Q1(args);

        return fragment;
    }

    private void showStation(TourItem station) {
        // A null station leaves the views as they are.
        if (station == null) return;

        nameView.setText(station.getName());
        ContentUtils.loadContent(station.getBody(), webView, A());
        pointerView.setTargetParams(new MapLocation(station.getLat(), station.getLon(), 0f, true));

        List<ListEntry> actions = new ArrayList<>();
        // The link action is added only when the station has a non-empty URL.
        if(!TextUtils.isEmpty(station.getUrl())) actions.add(new ListEntry(1, station.getUrl()));
        // Action 5 carries "lat;lon;name", e.g. "52.1;10.5;Name".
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

        // The view model is scoped to this fragment. loadStation must run before
        // getStationLiveData, which returns null until then.
        StationViewModel viewModel = new ViewModelProvider(this).get(StationViewModel.class);
        viewModel.loadStation(getStationId());
        viewModel.getStationLiveData().observe(l0(), t -> showStation((TourItem) t));


        return root;
    }

    @Override
    public void X0() {
        super.X0();
        // Pairs with startUpdates in c1.
        LocationOrientationTracker.INSTANCE.stopUpdates(H());
    }

    @Override
    public void c1() {
        super.c1();
        LocationOrientationTracker.INSTANCE.startUpdates(H());
    }

    public String getStationId() {
        return F().getString("stationId");
    }

}
