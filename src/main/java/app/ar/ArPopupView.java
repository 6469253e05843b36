/*
 * Shows the dot marker the user is aiming at, with a button that opens the item's group or its
 * URL. setTarget fills the card and cancels any pending hide. setAutoHide(true) schedules run
 * after 3 seconds, and run clears the target and hides the card; setAutoHide(false) does the same
 * at once. setScenario must be called before a tap on an item with details.
 */
package app.ar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.alrovik.braunschweig.R;

import app.databinding.ArInfoBinding;

import app.content.MarkerItem;
import app.content.TypedMapItem;

import util.ContentUtils;

public class ArPopupView extends FrameLayout implements Runnable {
    MarkerItem target;
    ArInfoBinding binding;
    private Handler handler;
    TypedMapItem scenario;

    public ArPopupView(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        binding = ArInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The card stays hidden until setTarget gives it an item.
        binding.targetLayout.setVisibility(GONE);
        binding.buttonTargetDetails.setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View view) {
        if (target != null) {
            // Details take precedence; the URL opens only for items without details.
            if (target.isHasDetails()) {
                scenario.setGroup(target.getRawId());
            } else if (!TextUtils.isEmpty(target.getUrl())) {
                ContentUtils.openUrl(getContext(), target.getUrl());
            }
        }
    }

    public void setAutoHide(boolean autoHide) {
        if (autoHide) {
            // A pending hide is not restarted, so repeated calls on every frame still hide the
            // card 3 seconds after the first call.
            if (target != null && handler == null) {
                handler = new Handler();
                handler.postDelayed(this, 3000);
            }
        } else {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
            target = null;
            binding.targetLayout.setVisibility(GONE);
        }
    }

    public void setTarget(MarkerItem markerItem) {
        // Rebinding is skipped for the same item, but any pending hide is still cancelled below so
        // an aimed marker stays shown.
        if (target != markerItem) {
            target = markerItem;
            binding.targetLayout.setVisibility(VISIBLE);
            binding.targetName.setText(markerItem.getName());
            binding.targetInfo.setVisibility(TextUtils.isEmpty(markerItem.getDescription()) ? GONE : VISIBLE);
            binding.targetInfo.setText(markerItem.getDescription());
            binding.buttonTargetDetails.setVisibility(markerItem.isHasDetails() || !TextUtils.isEmpty(markerItem.getUrl()) ? VISIBLE : GONE);
            binding.buttonTargetDetails.setText(markerItem.isHasDetails() ? getContext().getString(R.string.ar_details) : getContext().getString(R.string.ar_button_web_infos));
        }
        if (handler != null) {
            handler.removeCallbacks(this);
            handler = null;
        }
    }

    public void setScenario(TypedMapItem scenario) {
        this.scenario = scenario;
    }

    @Override
    public void run() {
        target = null;
        handler = null;
        binding.targetLayout.setVisibility(GONE);
    }
}
