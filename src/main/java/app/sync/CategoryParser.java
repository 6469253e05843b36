/*
 * Replaces the stored POI categories with the "categories" array and fills the caller's
 * categoryNames map with id-to-label pairs. PoiParser passes a map of the same kind to each point
 * it parses, so when both are given one map, the labels the points see are the ones filled here.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.content.FilterItem;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser extends BaseParser {

    private final Map categoryNames;

    public CategoryParser(Map categoryNames) {
        super("categories");
        this.categoryNames = categoryNames;
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing poi categories");
        // The map is cleared before the database check, so it stays empty when no database is
        // returned, and a JSONException mid-loop leaves it partly filled.
        categoryNames.clear();

        if (db != null) {
            FilterItem item;
            List<FilterItem> items = new ArrayList<>();
            JSONObject jobj;
            for (int i = 0; i < array.length(); i++) {
                jobj = array.getJSONObject(i);
                if (jobj.length() != 0 && !jobj.isNull("id")) {
                    item = new FilterItem();
                    if (item.parseFromJson(jobj)) {
                        categoryNames.put(item.getId(), item.getLabel());
                        items.add(item);
                    }
                }
            }
            // Runs only after the whole loop, so a JSONException in the loop leaves the stored
            // categories unchanged.
            db.poiCategoryDao().deleteAll();
            db.poiCategoryDao().insertAll(items);
        }
    }
}
