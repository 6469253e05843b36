/*
 * Lets the host decide when the pull-to-refresh gesture may start. SwipeRefreshLayout asks
 * canChildScrollUp before it starts a refresh, and a registered callback answers in place of the
 * default check on the child view.
 */
package de.alrovik.braunschweig.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Custom swipe refresh layout - the child scroll check can be delegated to a callback
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {


    /**
     * Null until set. While it is null, the stock SwipeRefreshLayout check is used.
     */
    private CanChildScrollUpCallback canChildScrollUpCallback;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public interface CanChildScrollUpCallback {
        boolean canChildScrollUp();
    }

    @Override
    public boolean canChildScrollUp() {
        // True means the content can still scroll up, so the pull scrolls it and no refresh
        // starts. False lets the refresh gesture begin.
        return (canChildScrollUpCallback != null) ? canChildScrollUpCallback.canChildScrollUp() : super.canChildScrollUp();
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
        this.canChildScrollUpCallback = canChildScrollUpCallback;
    }
}
