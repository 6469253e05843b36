/*
 * Holds one position in three systems as plain values: Gauss-Krueger and UTM pairs as whole
 * numbers, latitude and longitude as doubles. Each value is set and read on its own and nothing
 * here converts between systems, so the pairs agree only if the caller sets them consistently.
 */
package app.details;

/**
 * Position of a contact in Gauss-Krueger, UTM and WGS84 form. Unset values are 0.
 */
public class Coordinates {

    private long gkx;
    private long gky;
    private long utmEast;
    private long utmNorth;
    private double lat;
    private double lon;

    public long getGkx() {
        return gkx;
    }

    public long getGky() {
        return gky;
    }

    public long getUtmEast() {
        return utmEast;
    }

    public long getUtmNorth() {
        return utmNorth;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setGkx(long gkx) {
        this.gkx = gkx;
    }

    public void setGky(long gky) {
        this.gky = gky;
    }

    public void setUtmEast(long utmEast) {
        this.utmEast = utmEast;
    }

    public void setUtmNorth(long utmNorth) {
        this.utmNorth = utmNorth;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
