/*
 * A map item with a type, subtitle and display flags. Beyond its own distance, it finds which
 * marker in a given map is nearest to a measuring point. That point is the player position, or the
 * item's own position when posForced is set. The nearest marker's id is kept for later reads.
 * Parsing adds the type, range and flags on top of the base JSON fields.
 */
package app.content;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedMapItem extends MapItem {

    private int type;
    private String subtitle;
    private boolean showPointers;
    private boolean posForced;
    private String group;
    private String nearestId;
    private boolean highlighted;

    public TypedMapItem() {
        super();
        this.type = 1;
        this.subtitle = "";
        this.showPointers = false;
        this.posForced = false;
        this.group = null;
        this.nearestId = null;
        this.highlighted = false;
    }

    @Override
    public void updateDistanceAndBearing(double playerLat, double playerLon, double playerAlt, Map items) {
        // The base call comes first, so this item's own distance, bearing and range come from the
        // real player position, whatever the value of posForced.
        super.updateDistanceAndBearing(playerLat, playerLon, playerAlt, items);

        // With posForced, markers are measured from this item's own coordinates. Without it, they
        // are measured from the player.
        double measureLat = this.posForced ? this.getLat() : playerLat;
        double measureLon = this.posForced ? this.getLon() : playerLon;
        double measureAlt = this.posForced ? this.getAlt() : playerAlt;

        // Cleared first, so a null or empty map leaves nearestId null instead of a stale id.
        this.nearestId = null;
        if (items != null) {
            // Starting at Float.MAX_VALUE lets the first marker with any finite distance become
            // the nearest.
            double bestDistance = Float.MAX_VALUE;
            double itemDistance = Float.MAX_VALUE;
            Iterator itr = items.values().iterator();
            while (itr.hasNext()) {
                // Every value must be a MarkerItem or the cast throws. Each marker's own distance,
                // bearing and inRange are overwritten here, measured from this item's measuring
                // point.
                MarkerItem item = (MarkerItem) itr.next();
                item.updateDistanceAndBearing(measureLat, measureLon, measureAlt, null);
                itemDistance = item.getDistance();
                // Strict less-than keeps the first marker met on a tie. For distances 40, 12, 12
                // the second marker wins.
                if (itemDistance < bestDistance) {
                    bestDistance = itemDistance;
                    setNearestId(item.getRawId());
                }
            }
        }
    }

    public String getNearestId() {
        return nearestId;
    }

    public String getGroup() {
        return group;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isPosForced() {
        return posForced;
    }

    public boolean isShowPointers() {
        return showPointers;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setNearestId(String nearestId) {
        this.nearestId = nearestId;
    }

    public void setPosForced(boolean posForced) {
        this.posForced = posForced;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setShowPointers(boolean showPointers) {
        this.showPointers = showPointers;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean parseFromJson(JSONObject jobj) {
        // If the base parse fails, the typed fields are not read and the result is false.
        boolean result = super.parseFromJson(jobj);
        try {
            if (result) {
                if(! jobj.isNull("type")) {
                    // "SCANNER" maps to 1 and "THROWBACK" to 2; any other string keeps the current
                    // type, which starts at 1.
                    switch (jobj.getString("type")) {
                        case "SCANNER":
                            setType(1);
                            break;
                        case "THROWBACK":
                            setType(2);
                            break;
                        default:
                            break;
                    }
                }

                if(! jobj.isNull("subtitle")) {
                    setSubtitle(jobj.getString("subtitle"));
                }

                if(! jobj.isNull("range")) {
                    // A range from JSON replaces the base default of 30 and so changes the inRange
                    // test in later updates.
                    setRange(jobj.getInt("range"));
                }

                if(! jobj.isNull("posForced")) {
                    // posForced chooses the measuring point for the nearest-marker search in
                    // updateDistanceAndBearing.
                    setPosForced(jobj.getBoolean("posForced"));
                }

                if(! jobj.isNull("showPointers")) {
                    setShowPointers(jobj.getBoolean("showPointers"));
                }

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
