/*
 * Abstract view layer whose subclasses turn location and orientation events into drawing and
 * report whether they consumed a back press.
 */
package app.camera;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import events.LocationEvent;
import events.OrientationEvent;

/**
 * Layer drawn over the camera preview. MapFragment hands it every location and orientation event
 * and the back presses.
 */
public abstract class ArOverlay extends FrameLayout {

    public ArOverlay(FragmentActivity activity) {
        super(activity);
    }

    /**
     * @return true when the overlay consumed the back press
     */
    public abstract boolean handleBack();

    public abstract void onLocation(LocationEvent event);

    public abstract void onSensor(OrientationEvent event);
}
