/*
 * Replaces the stored info nodes with the "nodes" array as NewsItems. From the header it also
 * stores the cleaned picture-credit and imprint texts as application strings. parseHeader runs
 * before the version check in BaseParser.parse, so these strings are saved even when the data
 * version is rejected and no nodes are written.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;

import app.content.NewsItem;
import util.ContentUtils;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeParser extends BaseParser {

    public NodeParser() {
        super("nodes");
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing nodes");

        if (db != null) {
            NewsItem item;
            List<NewsItem> items = new ArrayList<>();
            JSONObject jobj;
            for (int i = 0; i < array.length(); i++) {
                jobj = array.getJSONObject(i);
                if (jobj.length() != 0 && !jobj.isNull("id")) {
                    item = new NewsItem();
                    if (item.parseFromJson(jobj)) {
                        items.add(item);
                    }
                }
            }
            // Runs only after the loop finishes, so a malformed entry that throws keeps the old
            // nodes.
            db.infonodeDao().deleteAll();
            db.infonodeDao().insertAll(items);
        }
    }

    @Override
    protected void parseHeader(Context context, JSONObject jobj) throws JSONException {
        super.parseHeader(context, jobj);

        // Each text passes through ContentUtils.cleanText before it is stored; a null or missing
        // field leaves the earlier stored string in place.
        if (!jobj.isNull("bildnachweis")) {
            BraunschweigApplication.putString(context, "pictureCredits", ContentUtils.cleanText(jobj.getString("bildnachweis")));
        }
        if (!jobj.isNull("impressum")) {
            BraunschweigApplication.putString(context, "imprint", ContentUtils.cleanText(jobj.getString("impressum")));
        }
    }
}
