/*
 * Describes one action button and runs it. The first constructor builds a value entry of types 1
 * to 5, the second a section entry of type 0. getTitle picks the button label from the type.
 * handle starts the matching intent for value types and returns false for the rest, so the caller
 * must route type 0 entries itself.
 */
package events;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MapActivity;
import util.ContentUtils;

/**
 * An action posted on the bus. Type 0 points at a section of the app (section, extra, targetId);
 * types 1 to 5 carry a value: 1 web address, 2 phone number, 3 e-mail address, 4 and 5 a
 * location "lat;lon;name" to show on the map or to navigate to.
 */
public class ListEntry {

    public int type;
    public BraunschweigApplication.Section section;
    public String extra;
    public String targetId;
    public String value;

    /**
     * Leaves section, extra and targetId null, so getTitle of a type outside 1 to 5 returns null.
     */
    public ListEntry(int type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Fixes the type at 0; value stays null, so handle must never be used to run this entry.
     */
    public ListEntry(BraunschweigApplication.Section section, String extra, String targetId) {
        this.type = 0;
        this.section = section;
        this.extra = extra;
        this.targetId = targetId;
    }

    /**
     * The label of the action button; type 0 shows its extra text.
     */
    public String getTitle(Context context) {
        switch (type) {
            case 1: return context.getString(R.string.action_website);
            case 2: return context.getString(R.string.action_call);
            case 3: return context.getString(R.string.action_mail);
            case 4: return context.getString(R.string.action_map);
            case 5: return context.getString(R.string.action_route);
            // Reached by type 0 and by any unknown type; for a value entry extra is null here.
            default: return extra;
        }
    }

    /**
     * Runs the entries of types 1 to 5; returns false for every other entry, which is left to
     * the caller.
     */
    public static boolean handle(Activity activity, ListEntry entry) {
        switch (entry.type) {
            case 1:
                ContentUtils.openUrl(activity, entry.value);
                return true;
            case 2:
                ContentUtils.dial(activity, entry.value);
                return true;
            case 3:
                ContentUtils.sendMail(activity, entry.value);
                return true;
            case 4:
                // Hands the raw value on unparsed, under the extra key locationData.
                activity.startActivity(new Intent(activity, MapActivity.class).putExtra("locationData", entry.value));
                return true;
            case 5:
                // For "52.26;10.52;Dom", location[0] is 52.26 and location[1] is 10.52; the name
                // part is not used for navigation.
                String[] location = entry.value.split(";");
                Intent navigation = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + location[0] + "," + location[1]));
                try {
                    activity.startActivity(navigation);
                } catch (ActivityNotFoundException e) {
                    // Without an app for the navigation scheme, falls back to a geo URI centred on
                    // the same point and querying it, e.g. geo:52.26,10.52?q=52.26,10.52.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:" + location[0] + "," + location[1] + "?q=" + location[0] + "," + location[1])));
                }
                return true;
            default:
                return false;
        }
    }
}
