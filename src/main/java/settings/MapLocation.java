/*
 * Mutable holder for a map position, its accuracy and a flag for whether the position is usable.
 */
package settings;

public class MapLocation {
    public double longitude;
    public double latitude;
    public float accuracy;
    public boolean valid;

    /**
     * Yields latitude 0, longitude 0, accuracy 0 and valid false.
     */
    public MapLocation() {
        this(0,0,0,false);
    }
    /**
     * Takes latitude before longitude, the reverse of the field declaration order.
     */
    public MapLocation(double latitude, double longitude, float accuracy, boolean valid) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.valid = valid;
    }
}
