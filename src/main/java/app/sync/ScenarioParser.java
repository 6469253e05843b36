/*
 * Replaces the stored scenarios and their targets with the "scenarios" array. It also stores the
 * header image URL, description and info text as application strings. Each scenario with an id
 * becomes a TypedMapItem, and its "targets" become MarkerItems tied to the scenario through
 * parseWithSource and the scenario's raw id. parseHeader runs before BaseParser's version check,
 * so header values are saved even when the scenarios themselves are rejected.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;

import app.content.MarkerItem;
import app.content.TypedMapItem;
import util.ContentUtils;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioParser extends BaseParser {

    public ScenarioParser() {
        super("scenarios");
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing scenarios");

        if (db != null) {
            // Both tables are replaced only after the whole array has parsed, so a JSONException
            // part-way keeps the stored scenarios and targets.
            TypedMapItem scenario;
            MarkerItem marker;
            List<TypedMapItem> scenarioItems = new ArrayList<>();
            List<MarkerItem> targetItems = new ArrayList<>();
            List<MarkerItem> markerItems;
            JSONObject jscenario;
            JSONObject jmarker;
            JSONArray jtargets;
            for (int i = 0; i < array.length(); i++) {
                jscenario = array.getJSONObject(i);
                if (jscenario.length() != 0 && !jscenario.isNull("id")) {
                    scenario = new TypedMapItem();
                    // Targets are read only for scenarios whose parseFromJson succeeded; a
                    // scenario with a null or missing "targets" is stored without any.
                    if (scenario.parseFromJson(jscenario)) {
                        if (!jscenario.isNull("targets")) {
                            jtargets = jscenario.getJSONArray("targets");
                            markerItems = new ArrayList<>();
                            for (int j = 0; j < jtargets.length(); j++) {
                                jmarker = jtargets.getJSONObject(j);
                                if (jmarker.length() != 0 && !jmarker.isNull("id")) {
                                    marker = new MarkerItem();
                                    // Each target is keyed to its scenario by getRawId, not getId.
                                    if (marker.parseWithSource(jmarker, scenario.getRawId())) {
                                        markerItems.add(marker);
                                    }
                                }
                            }
                            // Targets are collected per scenario and inserted with the
                            // scenarios after the loop.
                            targetItems.addAll(markerItems);
                        }
                        scenarioItems.add(scenario);
                    }
                }
            }
            // Scenarios are deleted before targets, while targets are inserted before scenarios.
            db.arScenarioDao().deleteAll();
            db.arThrowbackDao().deleteAll();
            db.arThrowbackDao().insertAll(targetItems);
            db.arScenarioDao().insertAll(scenarioItems);
        }
    }

    @Override
    protected void parseHeader(Context context, JSONObject jobj) throws JSONException {
        super.parseHeader(context, jobj);

        if (!jobj.isNull("image")) {
            String url = jobj.getString("image");
            if (url != null && url.startsWith("http://"))
                url = url.replaceFirst("http", "https");
            BraunschweigApplication.putString(context, "scenariosImageURL", url);
        }

        // Description and info pass through ContentUtils.cleanText, but the image URL does not; a
        // missing field keeps the earlier stored value.
        if (!jobj.isNull("description")) {
            BraunschweigApplication.putString(context, "scenariosDescription", ContentUtils.cleanText(jobj.getString("description")));
        }

        if (!jobj.isNull("info")) {
            BraunschweigApplication.putString(context, "scenariosInfoText", ContentUtils.cleanText(jobj.getString("info")));
        }
    }
}
