/*
 * Bounces a view by animating its bottom margin, with the start staggered by the view's index so
 * several instances move one after another. initIfNecessary builds and starts one endlessly
 * repeating ValueAnimator. onAnimationUpdate adds each frame's offset to the margin captured at
 * the first frame, and teardown cancels the animator. The inner interpolator fits the whole 0→20→0
 * bounce into the first part of each cycle and holds still for the rest.
 */
package com.ixvotec.util;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

/**
 * ValueAnimator exists only from API level 11.
 */
@TargetApi(11)
public class BottomMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    private View target;

    private ValueAnimator animator;

    /**
     * Delay before the first cycle is delay * index: delay 100 and index 3 give 300 ms, so higher
     * indices start later.
     */
    private int startDelay;
    /**
     * Length of one cycle in ms, taken straight from arrowWidth.
     */
    private int duration;

    /**
     * -1 means the base has not been captured yet; the first update replaces it with the view's
     * current bottom margin.
     */
    private int baseBottomMargin = -1;
    private float amplitude;

    public BottomMarginAnimator(View target, int arrowWidth, int index,
                                int delay, float amplitude) {
        this.target = target;

        startDelay = delay * index;
        duration = arrowWidth;
        this.amplitude = amplitude;
    }

    /**
     * A second call returns early, and so does a call after teardown, because the animator field
     * is never cleared.
     */
    public void initIfNecessary() {
        if (animator != null) {
            return;
        }

        // Keyframes 0, 20, 0: the offset rises to 20 px at the half-way fraction and falls back to
        // 0.
        animator = ValueAnimator.ofInt(0, 20, 0);
        animator.setDuration(duration).setStartDelay(startDelay);
        animator.setInterpolator(new CosineInterpolator(amplitude));
        // The start delay applies only before the first cycle; repeats follow one another
        // directly.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);

        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target
                .getLayoutParams();
        if (-1 == baseBottomMargin) {
            baseBottomMargin = lp.bottomMargin;
        }
        // The offset is added to the fixed base rather than the current margin, so frames don't
        // accumulate.
        lp.bottomMargin = baseBottomMargin + value;
        target.setLayoutParams(lp);
    }

    public void teardown() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    /**
     * Maps t in [0, width] through half a cosine period from 0 to 1, and returns 1 beyond width.
     * With width 0.5, t=0 gives 0, t=0.25 gives 0.5 (offset at its peak of 20) and t≥0.5 gives 1
     * (offset back at 0), so the view rests for the second half of each cycle.
     */
    private class CosineInterpolator implements TimeInterpolator {
        private float width;

        public CosineInterpolator(float width) {
            this.width = Math.abs(width);
        }

        @Override
        public float getInterpolation(float t) {
            if (t > width) {
                return 1.0f;
            } else {
                return (float) (Math
                        .cos(Math.PI * (1 + t / width)) / 2.0) + 0.5f;
            }
        }
    }
}
