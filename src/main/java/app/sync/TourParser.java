/*
 * Replaces the stored tours with the "rundgaenge" array as ThrowbackItems and logs each accepted
 * tour's label. From the header it stores the tours image URL and the cleaned description. The
 * image URL is moved from http to https, queued on ImageLoader for preloading and saved under
 * "toursImageURL". Header values are written before BaseParser checks the version, so they remain
 * even when the tours are rejected.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;

import app.content.ThrowbackItem;
import util.ContentUtils;
import images.ImageLoader;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourParser extends BaseParser {

    public TourParser() {
        super("rundgaenge");
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing tours");

        if (db != null) {
            ThrowbackItem item;
            List<ThrowbackItem> items = new ArrayList<>();
            JSONObject jobj;
            for (int i = 0; i < array.length(); i++) {
                jobj = array.getJSONObject(i);
                if (jobj.length() != 0 && !jobj.isNull("id")) {
                    item = new ThrowbackItem();
                    if (item.parseFromJson(jobj)) {
                        AppLog.log("tour: " + item.getLabel());
                        items.add(item);
                    }
                }
            }
            // Runs only after every entry has parsed, so a JSONException keeps the stored tours.
            db.getTourDao().deleteAll();
            db.getTourDao().insertAll(items);
        }
    }

    @Override
    protected void parseHeader(Context context, JSONObject jobj) throws JSONException {
        super.parseHeader(context, jobj);

        if (!jobj.isNull("image")) {
            String url = jobj.getString("image");
            if (url != null && url.startsWith("http://"))
                url = url.replaceFirst("http", "https");
            // Preloading starts during the header stage, before the version check and before any
            // tour is stored.
            ImageLoader.INSTANCE.preload(url);
            BraunschweigApplication.putString(context, "toursImageURL", url);
        }

        // A null or missing description leaves the earlier stored text in place.
        if (!jobj.isNull("description"))
            BraunschweigApplication.putString(context, "toursDescription", ContentUtils.cleanText(jobj.getString("description")));
    }
}
