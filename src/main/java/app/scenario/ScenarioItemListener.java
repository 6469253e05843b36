package app.scenario;

import app.content.MarkerItem;

/**
 * Callback for a target tapped in a list.
 */
public interface ScenarioItemListener {
    void onTargetSelected(MarkerItem item);
}
