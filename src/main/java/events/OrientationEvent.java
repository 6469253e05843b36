/*
 * Carries the three orientation angles, in degrees, from the location tracker to bus subscribers;
 * all values are fixed at construction.
 */
package events;

/**
 * The device's orientation in degrees, posted sticky by the location tracker: azimuth is the
 * heading from north, elevation the pitch and rotation the roll.
 */
public class OrientationEvent {

    public final float azimuth;
    public final float elevation;
    public final float rotation;

    public OrientationEvent(float azimuth, float elevation, float rotation) {
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.rotation = rotation;
    }
}
