/*
 * Replaces the stored menus and their entries with the "menus" array. Each menu with an id becomes
 * a CategoryItem, and its "entries" array becomes LinkItems tied to the menu's id through
 * parseWithGroup. Entry icons are queued for preloading as they are parsed, before anything is
 * written, so icons can be preloaded even when a later JSONException stops the store. The
 * constructor does not keep its context; parseArray uses the one given to parse.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.room.BSDatabase;

import java.util.ArrayList;
import java.util.List;

import app.content.CategoryItem;
import app.content.LinkItem;
import images.ImageLoader;
import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser extends BaseParser {

    public MenuParser(Context context) {
        super("menus");
    }

    @Override
    protected void parseArray(Context context, JSONArray array) throws JSONException {
        final BSDatabase db = BSDatabase.getInstance(context);

        AppLog.log("-------------------- parsing menu");

        if (db != null) {
            // Both tables are replaced only after the whole array has parsed, so a JSONException
            // part-way keeps the stored menus and entries.
            CategoryItem item;
            LinkItem link;
            List<CategoryItem> items = new ArrayList<>();
            List<LinkItem> entries = new ArrayList<>();
            List<LinkItem> links;
            JSONObject jitem;
            JSONObject jlink;
            JSONArray jentries;
            for (int i = 0; i < array.length(); i++) {
                jitem = array.getJSONObject(i);
                if (jitem.length() != 0 && !jitem.isNull("id")) {
                    item = new CategoryItem();
                    if (item.parseFromJson(jitem)) {
                        // Entries are read only for a menu whose parseFromJson succeeded, so
                        // entries under a rejected menu are dropped with it; a menu with a null or
                        // missing "entries" is stored with none.
                        if (!jitem.isNull("entries")) {
                            jentries = jitem.getJSONArray("entries");
                            links = new ArrayList<>();
                            for (int j = 0; j < jentries.length(); j++) {
                                jlink = jentries.getJSONObject(j);
                                if (jlink.length() != 0 && !jlink.isNull("id")) {
                                    link = new LinkItem();
                                    // Links each entry to its menu by the menu's id; empty or
                                    // id-less entry objects never reach this call.
                                    if (link.parseWithGroup(jlink, item.getId())) {
                                        links.add(link);
                                        ImageLoader.INSTANCE.preload(link.getIcon());
                                    }
                                }
                            }
                            // links holds this menu's entries only and is merged into the flat
                            // list written for all menus.
                            entries.addAll(links);
                        }
                        items.add(item);
                    }
                }
            }
            // Entries are deleted before menus, and are also inserted before them.
            db.menuEntryDao().deleteAll();
            db.menuDao().deleteAll();
            db.menuEntryDao().insertAll(entries);
            db.menuDao().insertAll(items);
        }
    }
}
