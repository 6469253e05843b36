/*
 * Holds one filter option (id, label, sort) parsed from JSON. It is Serializable so it can be
 * passed where serialized objects are needed.
 */
package app.content;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterItem implements Serializable {

    private String id;
    private String label;
    private String sort;

    public FilterItem() {
        id = "#";
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getSort() {
        return sort;
    }

    /**
     * The keys id, label and sort are all required. A missing key stops the parse at that point,
     * leaves earlier fields set, and returns false.
     */
    public boolean parseFromJson(JSONObject jobj) {
        try {
            setId(jobj.getString("id"));
            setLabel(jobj.getString("label"));
            setSort(jobj.getString("sort"));
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * The id is the string form, so the text of a FilterItem is its id rather than its label.
     */
    @Override
    public String toString() {
        return getId();
    }

}
