/*
 * Builds its views only once the scenario and its targets have both arrived from the view model,
 * then picks the layout by scenario type. While resumed it registers for sticky location and
 * orientation events, runs the shared tracker and holds the camera. Each event updates distances,
 * reaches the overlay or list, and then drives the selection check. The camera preview starts only
 * when both an open camera and a live surface exist, and every pause releases the camera.
 */
package app.camera;

import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ar.ArOverlayView;
import app.content.MarkerItem;
import app.content.TypedMapItem;
import app.glide.LocationOrientationTracker;
import app.scenario.ScenarioQueryViewModel;

import de.alrovik.braunschweig.view.ar.scene.throwback.ARThrowbackListView;

import events.LocationEvent;
import events.OrientationEvent;

import logging.AppLog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen of one scenario: a camera preview under an ArOverlayView for a scanner scenario (type
 * 1), or an ARThrowbackListView for a throwback scenario (type 2). While resumed it runs the
 * location and orientation tracker and hands its events on.
 */
public class MapFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Key shared by newInstance and onCreateView for the scenario id.
     */
    private static final String ARG_SCENARIO_ID = "scenario_id";

    private TypedMapItem scenario;
    /**
     * Keyed by the targets' raw ids, in the order the database gives them.
     */
    private Map targets;
    private FrameLayout root;
    private SurfaceView preview;
    private SurfaceHolder surface;
    private Camera camera;
    private ArOverlay overlay;
    private ARThrowbackListView listView;
    /**
     * The group value the list view last displayed; updateSelection refreshes the list only when
     * the scenario's group differs from it.
     */
    private String shownGroup;

    /**
     * The id travels in the arguments so a fragment recreated by the system still finds it.
     */
    public static MapFragment newInstance(String scenarioId) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCENARIO_ID, scenarioId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(requireContext());
        ScenarioQueryViewModel model = new ViewModelProvider(this).get(ScenarioQueryViewModel.class);
        // The view model outlives the view, so a recreated view reuses the loaded scenario instead
        // of loading it again.
        if (model.getScenario() == null) {
            model.loadScenario(requireArguments().getString(ARG_SCENARIO_ID));
        }
        model.getScenario().observe(getViewLifecycleOwner(), item -> {
            // Only the first value is taken and later emissions are ignored, so showScenario never
            // rebuilds the views.
            if (scenario == null) {
                scenario = (TypedMapItem) item;
                showScenario();
            }
        });
        model.getTargets().observe(getViewLifecycleOwner(), items -> {
            if (targets == null) {
                // Duplicate raw ids keep the later item, at the first one's position.
                targets = new LinkedHashMap();
                for (Object obj : (List) items) {
                    targets.put(((MarkerItem) obj).getRawId(), obj);
                }
                showScenario();
            }
        });
        // Back closes the overlay's web panel first; otherwise it goes on to the activity.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (overlay == null || !overlay.handleBack()) {
                    // Disabling first keeps the dispatcher from routing this forwarded press back
                    // into the same callback; re-enabling restores it for the next press.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        });
        return root;
    }

    /**
     * Runs once both the scenario and its targets are loaded.
     */
    private void showScenario() {
        // Either observer may arrive first, so this waits for both, and the child count check
        // makes it build only once per view.
        if (scenario == null || targets == null || root.getChildCount() > 0) {
            return;
        }
        if (scenario.getType() == 2) {
            listView = new ARThrowbackListView(requireContext());
            root.addView(listView);
            listView.setData(scenario, targets);
            getViewLifecycleOwner().getLifecycle().addObserver(listView);
            shownGroup = scenario.getGroup();
        } else {
            // The scenario card with its OK button comes first.
            scenario.setHighlighted(true);
            preview = new SurfaceView(requireContext());
            preview.getHolder().addCallback(this);
            root.addView(preview);
            // Opening the camera before the overlay is built lets getViewAngles read it; when not
            // yet resumed, onResume opens it later and the overlay gets the 60 degree default.
            if (isResumed()) {
                openCamera();
            }
            overlay = new ArOverlayView(requireActivity(), scenario, targets, getViewAngles());
            root.addView(overlay);
        }
        // Hand on what the tracker already posted.
        LocationEvent location = EventBus.getDefault().getStickyEvent(LocationEvent.class);
        if (location != null) {
            onLocationEvent(location);
        }
        OrientationEvent orientation = EventBus.getDefault().getStickyEvent(OrientationEvent.class);
        if (orientation != null) {
            onSensorsEvent(orientation);
        }
    }

    /**
     * The camera's horizontal and vertical view angles; 60 degrees where the camera reports none.
     */
    private SizeF getViewAngles() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            // Both keys are checked, so a camera that reports only one angle still gets the
            // default pair.
            if (params.get("horizontal-view-angle") != null && params.get("vertical-view-angle") != null) {
                return new SizeF(params.getHorizontalViewAngle(), params.getVerticalViewAngle());
            }
        }
        return new SizeF(60f, 60f);
    }

    private void openCamera() {
        // Needs the scanner preview and no camera already held, so throwback scenarios never open
        // one and repeated calls keep the open one.
        if (preview != null && camera == null) {
            // Camera.open() gives the first back-facing camera, or null when the device has none.
            camera = Camera.open();
            if (camera != null) {
                // The activity is held in portrait, the camera sensor is landscape.
                camera.setDisplayOrientation(90);
                startPreview();
            }
        }
    }

    private void startPreview() {
        // Whichever of openCamera and surfaceCreated happens last finds both present and starts
        // the preview.
        if (camera != null && surface != null) {
            try {
                camera.setPreviewDisplay(surface);
                camera.startPreview();
            } catch (IOException e) {
                AppLog.log("camera preview failed: %s", e);
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The camera stays held; a new surface restarts the preview through surfaceCreated.
        surface = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        LocationOrientationTracker.INSTANCE.startUpdates(requireContext());
        openCamera();
    }

    @Override
    public void onPause() {
        // Released on every pause and set to null so that onResume opens a fresh one.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        LocationOrientationTracker.INSTANCE.stopUpdates(requireContext());
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Nothing else updates the distances, bearings and range of the scenario and its targets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationEvent(LocationEvent event) {
        // sticky = true makes register deliver the last posted event at once, possibly before the
        // scenario exists, which these checks cover.
        if (scenario != null && targets != null && event.location != null) {
            Location location = event.location;
            scenario.updateDistanceAndBearing(location.getLatitude(), location.getLongitude(), location.getAltitude(), targets);
            if (overlay != null) {
                overlay.onLocation(event);
            }
            if (listView != null) {
                listView.updateLocation(location);
            }
        }
        // Runs on every event, so location and orientation updates are also the moments when
        // selection changes get picked up.
        updateSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSensorsEvent(OrientationEvent event) {
        if (overlay != null) {
            overlay.onSensor(event);
        }
        updateSelection();
    }

    /**
     * The throwback list and its map only set the scenario group, and the details panel only flags
     * its target selected (back). The list view is switched here when either has changed.
     */
    private void updateSelection() {
        // listView is set only in showScenario, after scenario and targets exist, so both are
        // non-null below; scanner scenarios stop here.
        if (listView == null) {
            return;
        }
        // The group holds a target's raw id: a group of "5" looks up the target stored under key
        // "5".
        MarkerItem selected = scenario.getGroup() == null ? null : (MarkerItem) targets.get(scenario.getGroup());
        // A target flagged selected is cleared together with the group, so both return to no
        // selection.
        if (selected != null && selected.isSelected()) {
            selected.setSelected(false);
            scenario.setGroup(null);
        }
        // TextUtils.equals treats two nulls as equal. For example, shownGroup "5" and a group
        // cleared to null differ, so the list is refreshed once and shownGroup becomes null.
        if (!TextUtils.equals(shownGroup, scenario.getGroup())) {
            shownGroup = scenario.getGroup();
            listView.updateSelection();
        }
    }
}
