/*
 * Base for positioned map items. It stores an item's coordinates and its parsed JSON fields. From
 * a player position, it works out distance, initial bearing, the elevation angle, and whether the
 * item is within range. The distance, bearing and elevation are written and read under the
 * object's lock, so the values from one update go together. Items sort by id, ignoring case.
 */
package app.content;

import android.graphics.Point;
import android.location.Location;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MapItem implements Comparable {

    private String id;
    private String name;
    private String description;
    private String url;

    private double lat;
    private double lon;
    private double alt;

    private String sort;
    private Point location;
    private int range;

    private float distance;
    private float initialBearing;
    private float elevationAngle;

    private boolean inRange;

    private Date lastUpdate;

    /**
     * range starts at 30 and distance at 22000000, so a new item reports not in range until an
     * update measures it. inRange also starts false.
     */
    public MapItem() {
        this.name = "###";
        this.description = "";
        this.url = null;
        this.sort = "";
        this.range = 30;
        this.distance = 22000000;
        this.initialBearing = 0f;
        this.location = new Point();
        this.inRange = false;
    }

    public boolean isInRange() {
        return inRange;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Location.distanceBetween gives the distance in metres and the initial bearing in degrees.
     * elevationAngle is the angle of the item above the player's horizon. For example, an item 10 m above the
     * player at 10 m distance gives 45 degrees. This base version does not read items.
     */
    public synchronized void updateDistanceAndBearing(double playerLat, double playerLon, double playerAlt, Map items) {
        float[] results = new float[2];
        Location.distanceBetween(playerLat, playerLon, this.lat, this.lon, results);
        this.distance = results[0];
        this.initialBearing = results[1];
        this.elevationAngle = (float) Math.toDegrees(Math.atan2((this.alt - playerAlt), this.distance));
        // The range is inclusive: a distance of 30 against the default range of 30 counts as in
        // range, and 30.5 does not.
        this.inRange = this.distance <= this.getRange();
    }


    /**
     * The item's own altitude is passed as the player's, so the elevation angle comes out as 0
     * for any positive distance.
     */
    public synchronized void updateDistance(double playerLat, double playerLon, Map items) {
        // Because this calls the overridable method, a subclass override also runs on this path.
        updateDistanceAndBearing(playerLat, playerLon, this.alt, items);
    }


    /**
     * Both ids must be set: getId returns null before setId is called, and calling
     * compareToIgnoreCase on null throws. For example, "B7" and "b7" compare as equal.
     */
    public synchronized int compareIds(MapItem another) {
        return this.getId().compareToIgnoreCase(another.getId());
    }

    /**
     * The argument is cast to MapItem, so comparing against any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareIds((MapItem) another);
    }

    public double getAlt() {
        return alt;
    }

    public synchronized float getInitialBearing() {
        return initialBearing;
    }

    /**
     * Returns the stored id field as it is; MarkerItem stores its source-prefixed id here.
     */
    public String getRawId() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public synchronized float getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public Point getLocation() {
        return location;
    }

    public int getRange() {
        return range;
    }

    public String getSort() {
        return sort;
    }

    public synchronized float getElevationAngle() {
        return elevationAngle;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * id and name are required; a missing key returns false. Every other key is optional, and
     * org.json's isNull is true both for a missing key and for JSON null, so either case skips
     * that key. lat, lon and alt stay 0.0 when absent. lastUpdate records the parse time.
     */
    public boolean parseFromJson(JSONObject jobj) {
        try {
            setId(jobj.getString("id"));
            setLastUpdate(new Date());
            setName(jobj.getString("name"));

            if(! jobj.isNull("description")) {
                setDescription(jobj.getString("description"));
            }

            if(! jobj.isNull("url")) {
                setUrl(jobj.getString("url"));
            }

            if(! jobj.isNull("sort")) {
                setSort(jobj.getString("sort"));
            }

            if(! jobj.isNull("lat")) {
                setLat(jobj.getDouble("lat"));
            }

            if(! jobj.isNull("lon")) {
                setLon(jobj.getDouble("lon"));
            }

            if(! jobj.isNull("alt")) {
                setAlt(jobj.getDouble("alt"));
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
