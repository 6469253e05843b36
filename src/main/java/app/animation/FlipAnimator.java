/*
 * Animates two edge values of one shared FlipState in two phases, one after the other, and reports
 * each frame to the base class's listener. animateTo stores the center, offset and flip flag and
 * seeds the state's edges. It then builds an AnimatorSet of two int animators, each lasting half
 * of animationDuration. setProgress can scrub that set by hand instead of playing it.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import controller.AnimationController.StateListener;
import values.FlipState;

public class FlipAnimator extends BaseAnimator {

    /**
     * The one state object that both child animators write to and hand to the listener, so
     * listeners get the same instance on every update.
     */
    private FlipState state = new FlipState();

    public FlipAnimator(StateListener listener) {
        super(listener);
    }

    class Bounds {
        final int left;
        final int top;
        final int right;
        final int bottom;

        Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    int startEdge;
    int endEdge;

    int centerX, centerY, offset;
    boolean flipped;

    boolean hasChanged(int centerX, int centerY, int offset, boolean flipped) {
        if (this.centerX != centerX) return true;
        if (this.centerY != centerY) return true;
        if (this.offset != offset) return true;
        if (this.flipped != flipped) return true;
        return false;
    }

    /**
     * Gives the value pairs the phases animate between. Unflipped, with center (100, 50) and
     * offset 20, this gives 80, 30, 120, 70, so phase one runs 80 to 30 and phase two 120 to 70.
     * Flipped swaps the signs, so phase one runs 120 to 70 and phase two 80 to 30.
     */
    Bounds computeBounds(boolean flipped) {
        int l, t, r, b;
        if (flipped) {
            l = centerX + offset;
            t = centerY + offset;
            r = centerX - offset;
            b = centerY - offset;
        } else {
            l = centerX - offset;
            t = centerY - offset;
            r = centerX + offset;
            b = centerY + offset;
        }
        return new Bounds(l, t, r, b);
    }

    /**
     * Rebuilds only when an argument differs from the stored ones; otherwise the existing set and
     * its progress stay. Stored values start at zero and false, so a first call with only those
     * values builds nothing.
     */
    public FlipAnimator animateTo(int centerX, int centerY, int offset, boolean flipped) {
        if (hasChanged(centerX, centerY, offset, flipped)) {
            animator = createAnimatorSet();
            this.centerX = centerX;
            this.centerY = centerY;
            this.offset = offset;
            this.flipped = flipped;
            this.startEdge = centerX - offset;
            this.endEdge = centerX + offset;
            state.setStartEdge(this.startEdge);
            state.setEndEdge(this.endEdge);

            Bounds bounds = computeBounds(flipped);
            Animator l = createValueAnimator(bounds.left, bounds.top, animationDuration/2L, false, state);
            Animator r = createValueAnimator(bounds.right, bounds.bottom, animationDuration/2L, true, state);
            ((AnimatorSet)animator).playSequentially(l, r);
        }
        return this;
    }

    @Override
    public AnimatorSet createAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    private void applyAnimatedValue(FlipState state, ValueAnimator anim, boolean fromStartToEnd) {
        int val = (int) anim.getAnimatedValue();
        // Chooses which edge to write from the phase and the flip flag. Unflipped, phase one
        // (fromStartToEnd false) drives the start edge and phase two the end edge; flipped
        // reverses this.
        if (flipped ? fromStartToEnd : !fromStartToEnd) {
            state.setStartEdge(val);
        } else {
            state.setEndEdge(val);
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    ValueAnimator createValueAnimator(int from, int to, long duration, boolean fromStartToEnd, FlipState state) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                applyAnimatedValue(state, animator, fromStartToEnd);
            }
        });
        return animator;
    }

    public FlipAnimator setDuration(long duration) {
        super.duration(duration);
        return this;
    }

    @Override
    public FlipAnimator setProgress(float progress) {
        if (animator == null) return this;

        // Maps progress onto the total duration and gives each child, in order, as much of that
        // time as it can hold. With animationDuration 1000 and progress 0.7, the target is 700:
        // the first 500 ms child is set to its end and the second to 200.
        long targetTime = (long) (progress * animationDuration);
        for (Animator anim : ((AnimatorSet)animator).getChildAnimations()) {
            long max = ((ValueAnimator)anim).getDuration();
            if (targetTime > max) {
                ((ValueAnimator) anim).setCurrentPlayTime(max);
            } else {
                ((ValueAnimator) anim).setCurrentPlayTime(targetTime);
            }
            targetTime -= Math.min(targetTime, max);
        }
        return this;
    }
}
