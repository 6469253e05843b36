/*
 * Shows one tour stop as a pager card with its name, either an icon or a numbered badge, a
 * description, a thumbnail and a direction pointer aimed at the stop. newInstance stores the
 * station id and the page position in the arguments. onCreateView reads them, has a
 * fragment-scoped StationViewModel load the station, and rebinds the card each time that LiveData
 * emits. Tapping the card posts a selection event on the default EventBus.
 */
package tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.alrovik.braunschweig.BraunschweigApplication;

import app.content.TourItem;
import app.databinding.TourStationBinding;
import app.glide.GlideUtil;
import events.SelectionEvent;
import settings.MapLocation;

public class StationCardFragment extends Fragment {

    TourStationBinding binding;


    private static void onCardClick(String stationId, View view) {
        // Posts a STATION SelectionEvent carrying the station id. The clicked view is not used.
        org.greenrobot.eventbus.EventBus.getDefault().post(new SelectionEvent(BraunschweigApplication.Section.STATION, null, stationId));
    }

    /**
     * Runs on every LiveData emission, and a null station leaves the card as it is. index is the
     * pager position, so the first stop shows 1 because page 0 is the tour overview.
     */
    private void bindStation(int index, String stationId, TourItem station) {
        if (station == null) return;

        binding.name.setText(station.getName());
        // Exactly one of the two views stays visible: an icon hides the numbered badge, and a
        // missing icon hides the icon view.
        if(station.getIcon() != null) {
            binding.index.setVisibility(View.GONE);
            binding.icon.setVisibility(View.VISIBLE);
            GlideUtil.getRequestManager(getContext()).load(station.getIcon()).into(binding.icon);
        } else {
            binding.index.setVisibility(View.VISIBLE);
            binding.icon.setVisibility(View.GONE);
            binding.index.setText(""+index);
        }
        binding.description.setText(station.getDescription());
        GlideUtil.getRequestManager(getContext()).load(station.getThumbnail()).into(binding.thumbnail);

        binding.pointer.setTargetParams(new MapLocation(station.getLat(), station.getLon(), 0f, true));

        // The listener is set again on each emission and replaces the previous one. It uses the id
        // from the arguments, not the id of the emitted station.
        binding.getRoot().setOnClickListener(v -> onCardClick(stationId, v));
    }


    public static StationCardFragment newInstance(String stationId, int position) {
        StationCardFragment fragment = new StationCardFragment();

        Bundle args = new Bundle();
        args.putString("stationId", stationId);
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TourStationBinding.inflate(inflater, container, false);

        String stationId = getArguments().getString("stationId");
        int index = getArguments().getInt("position", 0);

        StationViewModel viewModel = new ViewModelProvider(this).get(StationViewModel.class);
        viewModel.loadStation(stationId);
        viewModel.getStationLiveData().observe(getViewLifecycleOwner(), t -> bindStation(index, stationId, t));


        return binding.getRoot();
    }


}
