// Stand-in for com.google.android.gms.maps.SupportMapFragment (play-services-maps, not served):
// a fragment whose view is a stand-in MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView mapView = new MapView(inflater.getContext());
        for (OnMapReadyCallback callback : pending) {
            mapView.getMapAsync(callback);
        }
        pending.clear();
        return mapView;
    }

    /** Before the view exists the callback waits for it; the view's map calls it back later. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check here; the library throws when this is called off the main thread.
        if (getView() instanceof MapView) ((MapView) getView()).getMapAsync(callback);
        else pending.add(callback);
    }
}
