/*
 * Replaces the stored points of interest with the "features" array and gives each PointOfInterest
 * the categoryNames map while it parses. The map is held by reference from the constructor, so its
 * contents at parse time decide what each point receives. For example, if CategoryParser has
 * filled the same map, the points get those labels.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.content.PointOfInterest;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiParser extends BaseParser {

    private final Map categoryNames;

    public PoiParser(Map categoryNames) {
        super("features");
        this.categoryNames = categoryNames;
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing pois");

        if (db != null) {
            PointOfInterest item;
            List<PointOfInterest> items = new ArrayList<>();
            JSONObject jobj;
            for (int i = 0; i < array.length(); i++) {
                jobj = array.getJSONObject(i);
                if (jobj.length() != 0 && !jobj.isNull("id")) {
                    item = new PointOfInterest();
                    // Points that fail parseFromJson are dropped; empty objects and ones without
                    // an id never reach this call.
                    if (item.parseFromJson(jobj, categoryNames)) {
                        items.add(item);
                    }
                }
            }
            // Delete and insert run only after every element has parsed, so a JSONException keeps
            // the old rows.
            db.poiDao().deleteAll();
            db.poiDao().insertAll(items);
        }
    }

    @Override
    protected void parseHeader(Context context, JSONObject jobj) throws JSONException {
        // Only the base version handling applies here.
        super.parseHeader(context, jobj);

    }
}
