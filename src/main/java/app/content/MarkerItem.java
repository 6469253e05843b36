/*
 * A map marker that comes from a named source. It adds the source, an image, a display kind and a
 * details flag to the MapItem fields. parseWithSource runs the base parse, then prefixes the id
 * with the source so ids from different sources stay apart.
 */
package app.content;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkerItem extends MapItem {

    private String source;
    private String image;

    private int markerType;
    private boolean hasDetails;
    private boolean selected;

    /**
     * markerType 1 is the value the parse maps from "MARKER_DOT", so a marker with no marker_type
     * key keeps that kind.
     */
    public MarkerItem() {
        super();
        this.source = "";
        this.image = "";
        this.markerType = 1;
        this.hasDetails = false;
        this.selected = false;
    }

    public String getImage() {
        return image;
    }

    public int getMarkerType() {
        return markerType;
    }

    public String getSource() {
        return source;
    }

    public boolean parseWithSource(JSONObject jobj, String source) {
        // If the base parse fails, nothing below runs and the method returns false.
        boolean result = super.parseFromJson(jobj);
        try {
            if (result) {

                // This replaces the id set by the base parse: source "museum" with id "12" gives
                // "museum#12". That value is what getId and getRawId then return.
                setId(source + "#" + jobj.getString("id"));

                setSource(source);

                if(! jobj.isNull("image")) {
                    setImage(jobj.getString("image"));
                }

                if(! jobj.isNull("marker_type")) {
                    // Unknown marker_type strings fall to default and keep the current type, which
                    // is 1 for a new marker.
                    switch(jobj.getString("marker_type")) {
                        case "MARKER_DOT":
                            setMarkerType(1);
                            break;
                        case "MARKER_ABOVE":
                            setMarkerType(2);
                            break;
                        case "MARKER_BELOW":
                            setMarkerType(3);
                            break;
                        default:
                            break;
                    }
                }

                if (! jobj.isNull("has_details")) {
                    setHasDetails(jobj.getBoolean("has_details"));
                }

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isHasDetails() {
        return hasDetails;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHasDetails(boolean hasDetails) {
        this.hasDetails = hasDetails;
    }

    public void setImage(String image) {
        // As with the other URL setters, an image given with http is stored as https; null and
        // other schemes are stored as given.
        if (image != null && image.startsWith("http://")) {
            image = image.replaceFirst("http", "https");
        }
        this.image = image;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
