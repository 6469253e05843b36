/*
 * Binds one source id to a shared callback, so a single callback object can serve many views and
 * branch on the id.
 */
package app.click;

import android.view.View;

/**
 * Click listener of a binding: hands each click to the binding with the id of the view it was
 * attached to, so one binding can tell its clickable views apart.
 */
public final class ClickCallbacks implements View.OnClickListener {
    private final ClickCallback listener;
    private final int sourceId;

    public ClickCallbacks(ClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        listener.onClick(sourceId, callbackArg_0);
    }

    /**
     * Receives the id fixed at construction plus the clicked view.
     */
    public interface ClickCallback {
        void onClick(int sourceId, View callbackArg_0);
    }
}
