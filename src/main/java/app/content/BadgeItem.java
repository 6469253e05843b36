/*
 * Filled by parseFromJson from one highlight object and then read through getters; the icon getter
 * resolves its key to a drawable at call time. Image URLs given with plain http are switched to
 * https when set, and parsing hands the resulting URL to the image loader's preload at once.
 */
package app.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Date;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import images.ImageLoader;
import org.json.JSONException;
import org.json.JSONObject;
import util.ContentUtils;

/**
 * A highlight ("Tipp") shown as a badge. Its target_type and target_id say what a tap opens. id is
 * "#" until parsed.
 */
public class BadgeItem {

    private String id;
    private Date updated;
    private String sort;
    private String label;
    private String imageUrl;
    private String icon;
    private String body;
    private String targetType;
    private String targetId;

    public BadgeItem() {
        this.id = "#";
    }

    public String getHighlightId() {
        return id;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getSort() {
        return sort;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconName() {
        return icon;
    }

    public String getBody() {
        return body;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The icon key names a drawable of the app. A key without a drawable shows the plain
     * highlight icon; no key shows none.
     */
    public Drawable getIcon(Context context) {
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        // getIdentifier looks the key up among the app's drawables by name and returns 0 when none
        // matches, which selects the highlight icon below.
        int res = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, res != 0 ? res : R.drawable.highlight_icon);
    }

    /**
     * Only id is required; sort falls back to it. The database is handed in by HighlightParser and
     * not needed here. updated is the parse time.
     */
    public boolean parseFromJson(JSONObject jobj, BSDatabase db) {
        // A missing id throws before any field is set, so the item stays "#" and the method
        // returns false.
        try {
            setHighlightId(jobj.getString("id"));
            // Stamped with the current time, not with a time from the document.
            setUpdated(new Date());
            // Without a sort key the id is copied in, so id "7" gives sort "7".
            setSort(!jobj.isNull("sort") ? jobj.getString("sort") : getHighlightId());

            if (!jobj.isNull("label")) {
                setLabel(ContentUtils.cleanText(jobj.getString("label")));
            }

            if (!jobj.isNull("image")) {
                setImageUrl(jobj.getString("image"));
                // Reads the value back through the getter so the preload gets the https form
                // stored just above.
                ImageLoader.INSTANCE.preload(getImageUrl());
            }

            if (!jobj.isNull("icon")) {
                setIconName(jobj.getString("icon"));
            }

            if (!jobj.isNull("body")) {
                setBody(ContentUtils.cleanText(jobj.getString("body")));
            }

            if (!jobj.isNull("target_type")) {
                setTargetType(jobj.getString("target_type"));
            }

            if (!jobj.isNull("target_id")) {
                setTargetId(jobj.getString("target_id"));
            }
            return true;

        } catch (JSONException e) {
            // The failure is only printed; callers see it as false.
            e.printStackTrace();
        }
        return false;
    }

    public void setHighlightId(String id) {
        this.id = id;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImageUrl(String imageUrl) {
        if (imageUrl != null && imageUrl.startsWith("http://")) {
            imageUrl = imageUrl.replaceFirst("http", "https");
        }
        this.imageUrl = imageUrl;
    }

    public void setIconName(String icon) {
        this.icon = icon;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
