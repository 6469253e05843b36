/*
 * Exposes two generated view ids, the pointer icon and the station icon, as static int constants
 * assigned once in a static initializer.
 */
package resources;

import de.alrovik.braunschweig.R;

public abstract class ViewIds {

    public static final int pointerIconId;
    public static final int stationIconId;

    static {
        pointerIconId = R.id.pointerIconId;
        stationIconId = R.id.stationIconId;
    }

}
