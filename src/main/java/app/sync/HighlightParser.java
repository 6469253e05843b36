/*
 * Replaces the stored highlight badges with the "highlights" array, parsing each one as a
 * BadgeItem that is also given the database. Entries that are empty, lack an id or fail
 * parseFromJson are skipped, and nothing is written when BSDatabase.getInstance returns null.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;

import app.content.BadgeItem;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighlightParser extends BaseParser {

    public HighlightParser() {
        super("highlights");
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing tipps");

        if (db != null) {
            BadgeItem item;
            List<BadgeItem> items = new ArrayList<>();
            JSONObject jobj;
            for (int i = 0; i < array.length(); i++) {
                jobj = array.getJSONObject(i);
                if (jobj.length() != 0 && !jobj.isNull("id")) {
                    item = new BadgeItem();
                    if (item.parseFromJson(jobj, db)) {
                        items.add(item);
                    }
                }
            }
            // The table is cleared only after every entry has parsed; a JSONException in the loop
            // reaches BaseParser.parse before any delete.
            db.tippDao().deleteAll();
            db.tippDao().insertAll(items);
        }
    }

    @Override
    protected void parseHeader(Context context, JSONObject jobj) throws JSONException {
        // Adds nothing beyond the base header handling, which reads only the version.
        super.parseHeader(context, jobj);

    }
}
