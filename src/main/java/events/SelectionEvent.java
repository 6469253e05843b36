/*
 * Immutable request on the bus to open a section, with an optional label in extra and the item id;
 * a type 0 ListEntry holds the same three values.
 */
package events;

import de.alrovik.braunschweig.BraunschweigApplication;

/**
 * Asks the main screen to open a section or an item: the section says which kind, id which item.
 */
public class SelectionEvent {

    public final BraunschweigApplication.Section section;
    public final String extra;
    public final String id;

    public SelectionEvent(BraunschweigApplication.Section section, String extra, String id) {
        this.section = section;
        this.extra = extra;
        this.id = id;
    }
}
