/*
 * Callback that the highlight cards invoke with the chosen badge.
 */
package highlights;

import app.content.BadgeItem;

/**
 * Told when a highlight card is chosen.
 */
public interface BadgeListener {
    void onBadgeSelected(BadgeItem badge);
}
