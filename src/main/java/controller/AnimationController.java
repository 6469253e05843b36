/*
 * Only holds the StateListener callback type; the private constructor prevents instances.
 */
package controller;

import values.FlipState;

public final class AnimationController {
    private AnimationController() {}

    /**
     * Told the current edges after every animation frame.
     */
    public interface StateListener {
        void onStateChanged(FlipState state);
    }
}
