/*
 * Receives one tour item, and TourListAdapter passes it to each row binding as that row's actions.
 */
package tour;

import app.content.ThrowbackItem;

public interface TourCallback {
    void onResult(ThrowbackItem item);
}
