/*
 * Shows a panel for the scenario as a whole: name, description, a pointer view aimed at its
 * coordinates, and a distance text. It also has buttons that post the scenario's position to the
 * map, clear the highlight, or open AR help. setScenario must come first; until then updateViews
 * only shows "...". The overlay calls updateViews on every location event. The panel hides itself
 * when the scenario is in range and not highlighted.
 */
package app.ar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.alrovik.braunschweig.BraunschweigApplication;

import app.databinding.ArDirectionBinding;

import java.text.DecimalFormat;

import app.content.TypedMapItem;

import settings.MapLocation;

import org.greenrobot.eventbus.EventBus;

import events.ListEntry;

public class ScenarioInfoView extends FrameLayout {

    private ArDirectionBinding binding;
    private DecimalFormat distanceFormat = new DecimalFormat("#.##");
    private DecimalFormat shortDistanceFormat = new DecimalFormat("##.#");
    private TypedMapItem scenario;

    public ScenarioInfoView(Context context) {
        super(context);
        setupListeners();
    }

    private void setupListeners() {
        binding = ArDirectionBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.buttonOnMap.setOnClickListener(this::onShowOnMapClick);
        binding.buttonOk.setOnClickListener(this::onCloseClick);
        binding.buttonArInfo.setOnClickListener(this::onArInfoClick);
    }

    private void onShowOnMapClick(View view) {
        if (scenario != null) {
            // Encoded as "lat;lon;name" and posted as a ListEntry of type 4 on the default
            // EventBus.
            String param = scenario.getLat() + ";" + scenario.getLon() + ";" + scenario.getName();
            EventBus.getDefault().post(new ListEntry(4, param));
        }
    }

    private void onCloseClick(View view) {
        if (scenario != null) {
            // With the highlight cleared, the overlay's next update can show the markers and this
            // panel hides itself.
            scenario.setHighlighted(false);
        }
    }

    private void onArInfoClick(View view) {
        BraunschweigApplication.showArInfo(getContext());
    }

    public void updateViews() {
        if (scenario != null) {
            setVisibility(scenario.isInRange() && !scenario.isHighlighted() ? GONE : VISIBLE);
            // Out of range, the direction section shows; in range, the OK button shows instead.
            binding.directionLayout.setVisibility(scenario.isInRange() ? GONE : VISIBLE);
            binding.buttonOk.setVisibility(scenario.isInRange() ? VISIBLE : GONE);
            float distance = scenario.getDistance();
            String distanceText;
            // Examples: 850 gives "850m"; 2340 gives "2.34km"; 45670 gives "45.7km"; 123456 gives
            // "123km". Zero or a negative distance skips the metre branch and is formatted in km,
            // so 0 gives "0km". The decimal separator follows the default locale.
            if (distance > 0 && distance < 1000) {
                distanceText = (int) distance + "m";
            } else if (distance < 10000) {
                distanceText = distanceFormat.format(distance / 1000) + "km";
            } else if (distance < 100000) {
                distanceText = shortDistanceFormat.format(distance / 1000) + "km";
            } else {
                distanceText = (int) (distance / 1000) + "km";
            }
            binding.distance.setText(distanceText);
        } else {
            binding.distance.setText("...");
        }
    }

    public void setScenario(TypedMapItem scenario) {
        this.scenario = scenario;
        // The final flag is false here, while ArWebInfoView passes true for a single item.
        binding.pointer.setTargetParams(new MapLocation(scenario.getLat(), scenario.getLon(), 0.0f, false));
        binding.scenarioName.setText(scenario.getName());
        binding.scenarioDescription.setText(scenario.getDescription());
        updateViews();
        invalidate();
    }
}
