/*
 * A place parsed from a GeoJSON-style object with geometry, properties and contact. It can measure
 * its distance from a user position. compareTo uses that distance when both sides have one and
 * falls back to the name otherwise. Categories are stored as one bracketed id string, so filters
 * can match an exact id with a substring test. Display names come from an optional id-to-name map.
 */
package app.content;

import android.location.Location;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.details.Contact;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.ContentUtils;

public class PointOfInterest implements Comparable {

    private String id;
    private Date updated;
    private String name;

    private double lat;
    private double lon;

    private String categories;
    private String categoryNames;
    private String description;
    private String body;

    private Contact contact;

    private Date created;
    /**
     * distance is public and NaN until computeDistance succeeds; NaN is what tells compareDistance
     * to sort by name instead.
     */
    public double distance;

    public PointOfInterest() {
        this.id = "#";
        this.distance = Double.NaN;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setCreated(Date created) {
        this.created = created;
    }

    public void computeDistance(double userLat, double userLon) {
        // Resetting to NaN first means a skipped or repeated call never leaves a distance from an
        // earlier user position.
        this.distance = Double.NaN;
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return;
        }

        float[] results = new float[1];
        Location.distanceBetween(userLat, userLon, lat, lon, results);
        this.distance = results[0];
    }

    public int compareDistance(PointOfInterest another) {
        // If either side has no distance, both are ordered by name, ignoring case. This needs both
        // names to be set.
        if (Double.isNaN(distance) || Double.isNaN(another.getDistance())) {
            return this.name.compareToIgnoreCase(another.getName());
        }
        Double myDist = distance;
        Double otherDist = another.getDistance();
        // Otherwise the order is ascending by distance: 85.5 against 120.0 gives a negative
        // result, so the nearer place sorts first.
        return myDist.compareTo(otherDist);
    }

    @Override
    public int compareTo(Object another) {
        return compareDistance((PointOfInterest) another);
    }

    public String getBody() {
        return body;
    }

    public String getCategories() {
        return categories;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public String getId() {
        return id;
    }

    public Contact getContact() {
        return contact;
    }

    public String getDescription() {
        return description;
    }

    public double getDistance() {
        return distance;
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

    public Date getCreated() {
        return created;
    }

    public boolean parseFromJson(JSONObject jobj, Map mapping) {
        try {
            // id is required; created records the parse time.
            setId(jobj.getString("id"));
            setCreated(new Date());

            if (! jobj.isNull("geometry")) {
                JSONObject jgeom = jobj.getJSONObject("geometry");
                if (! jgeom.isNull("coordinates")) {
                    JSONArray jcoords = jgeom.getJSONArray("coordinates");
                    // Only arrays with at least two numbers set the position, with element 0
                    // stored as lat and element 1 as lon; a shorter array leaves both unchanged.
                    if (jcoords.length() > 1) {
                        setLat(jcoords.getDouble(0));
                        setLon(jcoords.getDouble(1));
                    }
                }
            }

            // Everything after this runs only when properties is present. Without it the method
            // falls through and returns false.
            if (! jobj.isNull("properties")) {
                JSONObject jprops = jobj.getJSONObject("properties");
                if (jprops.has("last_update")) {
                    setUpdated(ContentUtils.parseDate(jprops.getString("last_update")));
                }
                // name is required; a missing name throws and the parse returns false.
                setName(jprops.getString("name"));

                // Collect the category ids and, where mapped, their display names
                StringBuilder cats = new StringBuilder();
                StringBuilder catNames = new StringBuilder();
                if (! jprops.isNull("categories")) {
                    JSONArray jcats = jprops.getJSONArray("categories");
                    for (int i=0; i<jcats.length(); i++) {
                        String cat = jcats.getString(i);
                        // Add into the plain id-based list
                        cats.append("[").
                                append(cat).
                                append("]");

                        // Add into the catNames list, which gives the category names
                        if (mapping != null && mapping.containsKey(cat)) {
                            // For categories ["a","b"] with mapping {a: "Art"}, this gives
                            // categories "[a][b]" and categoryNames "Art, b". Ids not in the map,
                            // or any id when mapping is null, keep the raw id as the name.
                            cat = (String) mapping.get(cat);
                        }
                        catNames.append(cat).
                                append(i < jcats.length() - 1 ? ", " : "");
                    }
                    setCategories(cats.toString());
                    setCategoryNames(catNames.toString());
                } else {
                    // With no category list, categories becomes empty so that matchesFilter finds
                    // no match; categoryNames is not touched.
                    setCategories("");
                }

                if (! jprops.isNull("description")) {
                    setDescription(ContentUtils.cleanText(jprops.getString("description")));
                }

                // A missing, null or empty body is stored as "", so getBody is not null after a
                // parse that reaches this point.
                if (jprops.isNull("body") || TextUtils.isEmpty(jprops.getString("body"))) {
                    setBody("");
                } else {
                    setBody(ContentUtils.cleanText(jprops.getString("body")));
                }

                // contact is read from the top-level object, not from properties. The Contact is
                // attached even if its parse fails, and its result is returned.
                if (! jobj.isNull("contact")) {
                    Contact contact = new Contact();
                    boolean result = contact.parseFromJson(jobj.getJSONObject("contact"));
                    setContact(contact);
                    return result;
                }
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true on the first filter that matches; an empty list gives false. Each element is
     * cast to FilterItem.
     */
    public boolean matchesAnyFilter(List filters) {
        for (FilterItem filter: (List<FilterItem>) filters) {
            if (matchesFilter(filter)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesFilter(FilterItem filter) {
        // The brackets make the match exact per id: filter "1" matches "[1][7]" but not "[12]".
        // categories must be set, which a parse that reached the properties block does.
        return getCategories().contains("[" + filter.getId() + "]");
    }

    public boolean matchesQuery(String query) {
        // This is a case-insensitive substring test on the name; an empty query matches every
        // place.
        return getName().toLowerCase().contains(query.toLowerCase());
    }
}
