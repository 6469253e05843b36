package de.alrovik.braunschweig.view;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.PointerBinding;

import events.LocationEvent;

import events.OrientationEvent;

import settings.MapLocation;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Custom view that points towards a target and shows the distance to it
 */
public class DirectionPointer extends ConstraintLayout {

    PointerBinding binding;
    private final DecimalFormat shortDistanceFormat = new DecimalFormat("#.##");
    private final DecimalFormat longDistanceFormat = new DecimalFormat("##.#");

    private float azimuth = 0; //Direction for orientation
    private Location location; //Current location
    /**
     * distanceBetween writes metres to index 0 and the initial bearing in degrees to index 1; the
     * array is reused on every update.
     */
    private final float[] distanceResult = new float[2]; //Distance and initial bearing from the current location to the target
    private MapLocation target = new MapLocation();

    public DirectionPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Init the view. Hide the pointer icon by default.
     */
    public void initView() {
        binding = PointerBinding.inflate(LayoutInflater.from(getContext()),this,true);
        // The pointer stays hidden until a location farther away than the target's accuracy has
        // been seen.
        binding.pointerIcon.setVisibility(INVISIBLE);
    }

    /**
     * Calculate the distance and angle between user and target. Update the view accordingly.
     */
    protected void updateDirection() {
        // Nothing changes until a first location arrives; orientation events before that only
        // store the azimuth.
        if(location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            android.location.Location.distanceBetween(latitude,longitude,target.latitude,target.longitude,distanceResult);
            float distance = distanceResult[0];
            float angle = distanceResult[1];
            // Within the target's accuracy radius the user counts as arrived, and the in-location
            // icon replaces the pointer.
            if (distance > target.accuracy) {
                binding.pointerIcon.setVisibility(VISIBLE);
                binding.inlocationIcon.setVisibility(INVISIBLE);
                // Subtracting the device azimuth turns the absolute bearing into a screen-relative
                // one, e.g. target at 90°, phone facing 30° gives a rotation of 60°.
                binding.pointerIcon.setRotation(-azimuth + angle);
                // set distance text
                if (target.valid) {
                    String distanceText;
                    // Bands: under 1 km whole metres truncated (742.9 gives "742m"), under 10 km
                    // up to two decimals (2350 gives "2.35km"), under 100 km one decimal (23456
                    // gives "23.5km"), beyond that whole kilometres truncated.
                    if (distance > 0 && distance < 1000) {
                        distanceText = ((int) distance) + "m";
                    } else if (distance < 10000) {
                        distanceText = shortDistanceFormat.format(distance / 1000) + "km";
                    } else if (distance < 100000) {
                        distanceText = longDistanceFormat.format(distance / 1000) + "km";
                    } else {
                        distanceText = ((int) (distance / 1000)) + "km";
                    }
                    if (!TextUtils.isEmpty(distanceText)) {
                        binding.distanceText.setText(distanceText);
                    }
                }else{
                    // Cleared so a distance shown for an earlier target doesn't remain when the
                    // current one is not valid.
                    binding.distanceText.setText("");
                }
            } else {
                binding.pointerIcon.setVisibility(INVISIBLE);
                binding.inlocationIcon.setVisibility(VISIBLE);
            }

        }

    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so the bus never holds this view while
        // it is detached. The sticky subscriptions deliver the last location and orientation right
        // after registering.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback when gps coordinates change.
     *
     * @param event {@link LocationEvent}
     */
@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        this.location = event.location;
        updateDirection();
    }

    /**
     * Callback when orientation (of the device/phone) changes.
     *
     * @param event {@link OrientationEvent}
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSensorsEvent(OrientationEvent event) {
        // don't update on minimal orientation changes
        if(Math.abs(azimuth - event.azimuth) > 3) {
            this.azimuth = event.azimuth;
            updateDirection();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        postInvalidate();
    }

    /**
     * Callback to update the target params.
     * @param target {@link MapLocation} representing POI in range
     */
    public void setTargetParams(MapLocation target) {
        // A null target is ignored and the previous one stays, so target is never null for
        // updateDirection.
        if(target == null)
            return;
        this.target = target;
        updateDirection();
        invalidate();
    }
}
