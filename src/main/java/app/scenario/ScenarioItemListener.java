package app.scenario;

import app.content.MarkerItem;

/**
 * Callback for a marker item that has changed.
 */
public interface ScenarioItemListener {
    void onItemChanged(MarkerItem item);
}
