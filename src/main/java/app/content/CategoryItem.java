/*
 * Holds one category record and fills it from a JSON object. The parse reads four string fields,
 * and the update time is the moment of parsing.
 */
package app.content;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItem {

    private String id;
    private Date updated;
    private String parent;
    private String headline;
    private String description;

    private String extra;

    /**
     * "#" marks an item whose id has not yet been read from JSON.
     */
    public CategoryItem() {
        this.id = "#";
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadline() {
        return headline;
    }

    public String getParent() {
        return parent;
    }

    public String getExtra() {
        return extra;
    }

    public Date getUpdated() {
        return updated;
    }

    /**
     * The keys id, parent, headline and description are all required, because getString throws
     * JSONException when a key is missing. Fields set before the failing key keep their new
     * values, and the method then returns false. The updated field records the parse time, not a
     * value from the JSON.
     */
    public boolean parseFromJson(JSONObject jobj) {
        try {
            setId(jobj.getString("id"));
            setUpdated(new Date());
            setParent(jobj.getString("parent"));
            setHeadline(jobj.getString("headline"));
            setDescription(jobj.getString("description"));
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
