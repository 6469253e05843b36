/*
 * Shows a full panel for one marker item: its name, its description, a pointer view aimed at the
 * item's coordinates, and a WebView. When the item has details, the WebView loads a page built
 * from the data source base URL and the item's id. The details button posts a ListEntry of type 1
 * with the item's URL to the default EventBus. Closing clears the scenario group, and the overlay
 * then hides this panel on its next update.
 */
package app.ar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;

import app.databinding.ArPopupBinding;

import app.glide.DataSources;

import app.content.MarkerItem;
import app.content.TypedMapItem;

import settings.MapLocation;

import events.ListEntry;

import logging.AppLog;

import org.greenrobot.eventbus.EventBus;

public class ArWebInfoView extends FrameLayout {

    ArPopupBinding binding;
    MarkerItem target;
    TypedMapItem scenario;

    public ArWebInfoView(FragmentActivity activity) {
        super(activity);
        setupViews();
    }

    private void setupViews() {
        // This runs again for every new content, so old children are removed and the old page's
        // WebView destroyed first, and only one inflated binding stays.
        removeAllViews();
        if (binding != null) {
            binding.webView.destroy();
        }
        binding = ArPopupBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.buttonDetails.setText(R.string.ar_button_web_infos);
        binding.buttonDetails.setOnClickListener(this::onDetailsClick);
        binding.buttonClose.setOnClickListener(this::onCloseClick);
    }

    private void onDetailsClick(View view) {
        // The button is enabled only when the item has a URL; the posted entry is handled by a
        // subscriber on the default EventBus.
        EventBus.getDefault().post(new ListEntry(1, target.getUrl()));
    }

    private void onCloseClick(View view) {
        if (scenario != null) {
            scenario.setGroup(null);
        }
    }

    public void setContent(TypedMapItem scenario, MarkerItem markerItem) {
        // updateMarkers calls this on every sensor and location event, so the views are rebuilt
        // and the page reloaded only when the scenario or the item changes.
        if (this.scenario != scenario || this.target != markerItem) {
            target = markerItem;
            this.scenario = scenario;
            setupViews();
            binding.nameView.setText(markerItem.getName());
            binding.infoTextView.setText(markerItem.getDescription());
            binding.buttonDetails.setEnabled(!TextUtils.isEmpty(markerItem.getUrl()));
            binding.webView.loadData(" ", "text/plain", "utf-8");
            binding.pointerView.setTargetParams(new MapLocation(markerItem.getLat(), markerItem.getLon(), 0.0f, true));
            String rawId = markerItem.getRawId();
            // ids of the form "prefix#id" use only the part after '#'
            String[] parts = rawId.split("#");
            if (parts.length == 2) {
                rawId = parts[1];
            }
            if (markerItem.isHasDetails()) {
                DataSources sources = BraunschweigApplication.getDataSources();
                // For id 42 this loads baseUrl + "/42" and logs the same address.
                binding.webView.loadUrl(sources.baseUrl + "/" + rawId);
                AppLog.log(sources.baseUrl + "/" + rawId);
            } else {
                binding.webView.loadUrl("about:blank");
            }
            // New content always starts scrolled to the top.
            binding.scrollView.scrollTo(0, 0);
        }
    }
}
