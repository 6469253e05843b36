/*
 * Callback the scenario adapter hands to each row's data binding.
 */
package app.scenario;

import app.content.TypedMapItem;

public interface ScenarioSelectListener {
    void onSelect(TypedMapItem item);
}
