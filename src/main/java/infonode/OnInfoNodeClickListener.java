/*
 * Callback the adapter hands to each row binding as its action handler.
 */
package infonode;

import app.content.NewsItem;

public interface OnInfoNodeClickListener {
    void onInfoNodeClick(NewsItem item);
}
