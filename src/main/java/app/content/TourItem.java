/*
 * Fills a tour station from a GeoJSON-style object. The position comes from geometry, and text,
 * media links and the ordered list of stops come from properties. URL setters move http links to
 * https, and the icon is passed to the image loader once parsed.
 */
package app.content;

import java.util.Date;

import images.ImageLoader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.ContentUtils;

/**
 * A tour station parsed from JSON. id is "#" until parsed.
 */
public class TourItem {

    private String id;
    private Date updated;
    private String url;
    private String name;
    private String image;
    private String stops;
    private String body;

    private double lat;
    private double lon;

    private String description;
    private String thumbnail;
    private String icon;
    private Date created;

    public TourItem() {
        this.id = "#";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public Date getUpdated() {
        return updated;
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

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Date getCreated() {
        return created;
    }

    public String getStops() {
        return stops;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only id is required at the top level. Geometry and properties are each optional, and the
     * parse returns true even when neither is present. Inside properties, the keys last_update,
     * name and description are required: a missing one throws and gives false, and fields already
     * set keep their values.
     */
    public boolean parseFromJson(JSONObject jobj) {
        try {
            setId(jobj.getString("id"));
            setCreated(new Date());

            if (! jobj.isNull("geometry")) {
                JSONObject jgeom = jobj.getJSONObject("geometry");
                if (! jgeom.isNull("coordinates")) {
                    JSONArray jcoords = jgeom.getJSONArray("coordinates");
                    // An array shorter than two leaves lat and lon at 0.0; element 0 is stored as
                    // lat and element 1 as lon.
                    if(jcoords.length() > 1) {
                        setLat(jcoords.getDouble(0));
                        setLon(jcoords.getDouble(1));
                    }
                }
            }

            if(! jobj.isNull("properties")) {
                JSONObject jprops = jobj.getJSONObject("properties");
                setUpdated(ContentUtils.parseDate(jprops.getString("last_update")));
                setName(jprops.getString("name"));

                String stops = "";
                if(! jprops.isNull("rundgang")) {
                    StringBuilder extra = new StringBuilder();
                    JSONArray jcats = jprops.getJSONArray("rundgang");
                    for(int i=0; i < jcats.length(); i++) {
                        // Each stop id is wrapped in brackets: ["s1","s2"] becomes "[s1][s2]".
                        // With no rundgang key the stops value is "", never null.
                        extra.append("[").
                                append(jcats.getString(i)).
                                append("]");
                    }
                    stops = extra.toString();
                }
                setStops(stops);

                setDescription(ContentUtils.cleanText(jprops.getString("description")));

                if(! jprops.isNull("thumbnail")) {
                    setThumbnail(jprops.getString("thumbnail"));
                }

                if(! jprops.isNull("icon")) {
                    setIcon(jprops.getString("icon"));
                    // The loader gets the icon after setIcon has moved it to https.
                    ImageLoader.INSTANCE.preload(getIcon());
                }

                if (! jprops.isNull("url")) {
                    setUrl(jprops.getString("url"));
                }

                // Unlike PointOfInterest, a missing body is left null rather than set to "".
                if (! jprops.isNull("body")) {
                    setBody(ContentUtils.cleanText(jprops.getString("body")));
                }
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        if (icon != null && icon.startsWith("http://")) {
            icon = icon.replaceFirst("http", "https");
        }
        this.icon = icon;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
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

    /**
     * image is not set by parseFromJson, and unlike the other URL setters it stores the value
     * without the https change.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setThumbnail(String thumbnail) {
        if (thumbnail != null && thumbnail.startsWith("http://")) {
            thumbnail = thumbnail.replaceFirst("http", "https");
        }
        this.thumbnail = thumbnail;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }
}
