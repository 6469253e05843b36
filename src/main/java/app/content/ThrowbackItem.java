/*
 * Parsed from one tour object by parseFromJson and read through getters. The image URL is moved
 * from http to https when set, and during parsing it is handed to the image loader's preload.
 */
package app.content;

import java.util.Date;

import images.ImageLoader;
import org.json.JSONException;
import org.json.JSONObject;
import util.ContentUtils;

/**
 * A walking tour. path is the route as space separated "lng,lat" pairs after one leading entry
 * that the map skips. The stations name their tours by this id. id is "#" until parsed.
 */
public class ThrowbackItem {

    private String id;
    private Date updated;
    private String label;
    private String description;
    private String text;
    private String path;
    private String image;
    private String sort;

    public ThrowbackItem() {
        this.id = "#";
    }

    public String getId() {
        return id;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    public String getSort() {
        return sort;
    }

    /**
     * id and label are required; a missing one returns false with earlier fields already set. sort
     * falls back to the id. updated is the parse time.
     */
    public boolean parseFromJson(JSONObject jobj) {
        try {
            setId(jobj.getString("id"));
            setUpdated(new Date());
            // The label goes through ContentUtils.cleanText before it is stored, while the id is
            // kept as read.
            setLabel(ContentUtils.cleanText(jobj.getString("label")));
            // Example: a tour with id "12" and no sort key gets sort "12".
            setSort(!jobj.isNull("sort") ? jobj.getString("sort") : getId());

            if (!jobj.isNull("description")) {
                setDescription(ContentUtils.cleanText(jobj.getString("description")));
            }

            if (!jobj.isNull("text")) {
                setText(ContentUtils.cleanText(jobj.getString("text")));
            }

            // A missing path is kept as "", a route without points.
            setPath(!jobj.isNull("path") ? jobj.getString("path") : "");

            if (!jobj.isNull("image")) {
                setImage(jobj.getString("image"));
                // Reads the stored value back so the preload gets the https form.
                ImageLoader.INSTANCE.preload(getImage());
            }
            return true;

        } catch (JSONException e) {
            // Only printed; the caller just sees false.
            e.printStackTrace();
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImage(String image) {
        // Only the leading scheme is rewritten, because replaceFirst stops at the first "http";
        // null and https values are stored unchanged.
        if (image != null && image.startsWith("http://")) {
            image = image.replaceFirst("http", "https");
        }
        this.image = image;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
