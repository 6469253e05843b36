/*
 * Base for animators that build their Animator once, in the constructor, and chain progress and
 * duration calls.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import controller.AnimationController.StateListener;

public abstract class BaseAnimator {

    protected long animationDuration = 350;
    protected StateListener listener;
    protected Animator animator;

    public BaseAnimator(StateListener listener) {
        this.listener = listener;
        // This runs the subclass override before the subclass's own field initializers, so
        // createAnimatorSet must not rely on them.
        animator = createAnimatorSet();
    }

    public abstract Animator createAnimatorSet();

    public abstract BaseAnimator setProgress(float progress);

    public BaseAnimator duration(long duration) {
        animationDuration = duration;
        // Only a ValueAnimator gets the new duration directly; for any other animator the value is
        // just stored for subclasses to read.
        if (animator instanceof ValueAnimator) {
            animator.setDuration(animationDuration);
        }
        return this;
    }
}
