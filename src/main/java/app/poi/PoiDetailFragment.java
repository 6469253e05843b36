/*
 * Shows one point of interest: its name, an HTML body in a web view, a direction pointer aimed at
 * its coordinates, and action entries built from its contact data and location. The id travels in
 * the fragment arguments. PoiViewModel loads the matching record, and its LiveData calls bindPoi
 * whenever the record emits. Location and orientation updates run only between onResume and
 * onPause.
 */
package app.poi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.content.PointOfInterest;
import app.details.Contact;
import app.glide.LocationOrientationTracker;
import events.ListEntry;
import util.ContentUtils;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebView;
import de.alrovik.braunschweig.view.DirectionPointer;

import java.util.ArrayList;
import java.util.List;

import settings.ActionsFragment;
import settings.MapLocation;

public class PoiDetailFragment extends ActionsFragment {
    private DirectionPointer directionPointer;
    private TextView nameText;
    private BSWebView webView;

    public static PoiDetailFragment newInstance(String poiId) {
        PoiDetailFragment fragment = new PoiDetailFragment();
        Bundle args = new Bundle();
        // Keeping the id in the arguments Bundle lets it survive fragment re-creation, which
        // getPoiId relies on.
        args.putString("poiId", poiId);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindPoi(PointOfInterest pointOfInterest) {
        // A null emission leaves the views as they are.
        if (pointOfInterest == null) {
            return;
        }

        nameText.setText(pointOfInterest.getName());

        ContentUtils.loadIntoWebView(pointOfInterest.getBody(), webView, getActivity());
        List actions = new ArrayList();
        Contact contact = pointOfInterest.getContact();

        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getUrl())) {
                actions.add(new ListEntry(1, contact.getUrl()));
            }
            if (!TextUtils.isEmpty(contact.getEmail())) {
                actions.add(new ListEntry(3, contact.getEmail()));
            }
            // The phone entry is offered only on devices reporting the telephony feature, and the
            // url, email and phone entries are each skipped when their value is empty.
            if (getContext().getPackageManager().hasSystemFeature("android.hardware.telephony") &&
                    !TextUtils.isEmpty(contact.getPhone())) {
                actions.add(new ListEntry(2, contact.getPhone()));
            }
        }

        directionPointer.setTargetParams(new MapLocation(pointOfInterest.getLat(),
                pointOfInterest.getLon(), 0, true));

        // Latitude, longitude and name are joined with semicolons, so 52.26, 10.52 and Museum give
        // "52.26;10.52;Museum". The same string feeds both location entries, which are added even
        // without contact data.
        String locationQuery = pointOfInterest.getLat() + ";" + pointOfInterest.getLon() + ";" + pointOfInterest.getName();
        actions.add(new ListEntry(4, locationQuery));
        actions.add(new ListEntry(5, locationQuery));

        setActions(actions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poi, container, false);
        nameText = view.findViewById(R.id.nameView);
        directionPointer = view.findViewById(R.id.pointerView);
        webView = view.findViewById(R.id.webView);

        initViews(view);

        PoiViewModel viewModel = new ViewModelProvider(this).get(PoiViewModel.class);
        // loadPoi must run before getPoi, which returns null until then.
        viewModel.loadPoi(getPoiId());
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so a re-created view does not bind twice.
        viewModel.getPoi().observe(getViewLifecycleOwner(), result -> bindPoi((PointOfInterest) result));
        return view;
    }

    public String getPoiId() {
        return getArguments().getString("poiId");
    }

    @Override
    public void onPause() {
        // Stops the tracker updates started in onResume; keep the two paired.
        super.onPause();
        LocationOrientationTracker.INSTANCE.stopUpdates(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationOrientationTracker.INSTANCE.startUpdates(getContext());
    }
}
