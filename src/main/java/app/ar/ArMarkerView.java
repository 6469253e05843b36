/*
 * Builds one on-screen marker for a single marker item. The item's marker type chooses which
 * layout is inflated, and types 2 and 3 also load the item's image. Tapping a marker whose type is
 * not 1 writes the item's raw id into the scenario's group. The owning overlay calls updateViews
 * to refresh the title and distance text from the item.
 */
package app.ar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.glide.GlideUtil;

import de.alrovik.braunschweig.R;

import java.util.Locale;

import app.content.MarkerItem;
import app.content.TypedMapItem;

public class ArMarkerView extends FrameLayout {

    TypedMapItem scenario;
    MarkerItem target;
    TextView titleView;
    TextView distanceView;
    ImageView imageView;
    RelativeLayout markerLayout;

    public ArMarkerView(Context context, TypedMapItem typedMapItem, MarkerItem markerItem) {
        super(context);
        scenario = typedMapItem;
        target = markerItem;
        setupViews();
    }

    private void setupViews() {
        int markerType = target.getMarkerType();
        // Starts as the dot layout, so any marker type other than 2 or 3 also gets the dot layout.
        int layoutRes = R.layout.ar_marker_dot;
        // 1: dot, 2: image above the point, 3: image below the point
        switch (markerType) {
            case 1:
                layoutRes = R.layout.ar_marker_dot;
                break;
            case 3:
                layoutRes = R.layout.ar_marker_below;
                break;
            case 2:
                layoutRes = R.layout.ar_marker_above;
                break;
        }
        // Inflated without a parent and then added, so the inflated root becomes this frame's only
        // child.
        View markerView = View.inflate(getContext(), layoutRes, null);
        addView(markerView);
        // These lookups return null when the inflated layout has no view with that id; updateViews
        // checks the title and distance views before using them.
        markerLayout = markerView.findViewById(R.id.markerLayout);
        titleView = markerView.findViewById(R.id.markerTitle);
        distanceView = markerView.findViewById(R.id.markerInfo1);
        imageView = markerView.findViewById(R.id.norraRoImage);
        if (markerType == 3 || markerType == 2) {
            GlideUtil.getRequestManager(getContext()).load(target.getImage()).into(imageView);
        }
        setOnClickListener(this::onMarkerClick);
    }

    private void onMarkerClick(View view) {
        // Dot markers do nothing on tap. For other types the group change is picked up by the
        // overlay on its next update, which then shows the web info panel for this item.
        if (target.getMarkerType() != 1) {
            scenario.setGroup(target.getRawId());
        }
    }

    public void updateViews() {
        if (titleView != null) {
            titleView.setText(target.getName());
        }
        if (distanceView != null) {
            float distance = target.getDistance();
            String text;
            // Distance is divided by 1000 for km with a German decimal comma: 3456 gives "3,46
            // km", 7500 gives "7,5 km", and 12345 is truncated to "12 km".
            if (distance < 5000) {
                text = String.format(Locale.GERMAN, "%.2f km", distance / 1000);
            } else if (distance < 10000) {
                text = String.format(Locale.GERMAN, "%.1f km", distance / 1000);
            } else {
                text = String.format(Locale.GERMAN, "%d km", (int) (distance / 1000));
            }
            distanceView.setText(text);
        }
    }
}
