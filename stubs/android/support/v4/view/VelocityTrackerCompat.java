// Stand-in for com.android.support:support-compat (VelocityTrackerCompat), which the registry does not serve;
// com.sothree.slidinguppanel 3.4.0 calls it. Each call is the framework's own.
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
