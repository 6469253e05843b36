/*
 * Replaces the stored tour stations with the "features" array as TourItems. It reads the same
 * top-level key as PoiParser and differs only in the item type and the table it fills. Entries
 * that are empty, have no id or fail to parse are skipped, and nothing is written without a
 * database.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;

import app.content.TourItem;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationParser extends BaseParser {

    public StationParser() {
        super("features");
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing stations");

        if (db != null) {
            TourItem item;
            List<TourItem> items = new ArrayList<>();
            JSONObject jobj;
            for (int i = 0; i < array.length(); i++) {
                jobj = array.getJSONObject(i);
                if (jobj.length() != 0 && !jobj.isNull("id")) {
                    item = new TourItem();
                    if (item.parseFromJson(jobj)) {
                        items.add(item);
                    }
                }
            }
            // The table is cleared and refilled only after the loop, so a JSONException keeps the
            // old rows.
            db.itemDao().deleteAll();
            db.itemDao().insertAll(items);
        }
    }

    @Override
    protected void parseHeader(Context context, JSONObject jobj) throws JSONException {
        // Only the version is read from the header.
        super.parseHeader(context, jobj);

    }
}
