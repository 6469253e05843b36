package navigation;

import app.content.LinkItem;

/**
 * Told when a menu entry is chosen.
 */
public interface InfonodeSelectListener {
    void onMenuEntrySelected(LinkItem linkItem);
}
