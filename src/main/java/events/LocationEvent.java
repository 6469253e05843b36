/*
 * Carries one location from the location tracker to subscribers on the event bus.
 */
package events;

import android.location.Location;

/**
 * The device's last known location, posted sticky by the location tracker.
 */
public class LocationEvent {

    public final Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }
}
