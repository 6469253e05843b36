/*
 * Holds one link entry that points at a target by type and id. It is parsed from JSON, and the
 * caller supplies the group the link belongs to. An icon URL given with plain http is stored as
 * https.
 */
package app.content;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkItem {

    private String id;
    private Date updated;
    private String group;
    private String sort;
    private String targetType;
    private String targetId;
    private String label;
    private String icon;

    /**
     * id and group both start as "#" until parseWithGroup fills them.
     */
    public LinkItem() {
        this.id = "#";
        this.group = "#";
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getGroup() {
        return group;
    }

    public String getSort() {
        return sort;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public Date getUpdated() {
        return updated;
    }

    /**
     * group comes from the caller, not the JSON. The keys id, sort, target_type, target_id, label
     * and icon are all required; a missing one returns false and leaves the earlier fields set.
     * The icon goes through setIcon, so it is stored in its https form.
     */
    public boolean parseWithGroup(JSONObject jobj, String group) {
        try {
            setId(jobj.getString("id"));
            setUpdated(new Date());
            setGroup(group);
            setSort(jobj.getString("sort"));
            setTargetType(jobj.getString("target_type"));
            setTargetId(jobj.getString("target_id"));
            setLabel(jobj.getString("label"));
            setIcon(jobj.getString("icon"));
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        if (icon != null && icon.startsWith("http://")) {
            icon = icon.replaceFirst("http", "https");
        }
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
