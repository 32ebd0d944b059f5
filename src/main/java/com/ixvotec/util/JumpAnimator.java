/*
 * Makes a view bob by driving its bottom margin with an endlessly repeating ValueAnimator.
 * initIfNecessary builds and starts the animator once. On every frame onAnimationUpdate adds 0 to
 * 20 pixels to the margin captured on the first frame, and teardown cancels the animator and
 * restores that margin. Giving each view its index delays its start by index times interval, which
 * staggers a row of views. The view's layout params must be MarginLayoutParams.
 */
package com.ixvotec.util;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(11)
public class JumpAnimator implements ValueAnimator.AnimatorUpdateListener {
	private View view;
	private ValueAnimator jumpAnimator;
	private int shift;
	private int delay;
	private int loopDuration;
	/**
	 * -1 marks "not captured yet". The baseline is read on the first frame, so it reflects layout
	 * at that time, and teardown restores it only once it has been captured.
	 */
	private int originalMargin = -1;
	private float animatedRange;

	public JumpAnimator(View view, int duration, int interval, int index, float animatedRange) {
		this.view = view;
		delay = index * interval;// start offset of this item
		this.loopDuration = duration;
		this.animatedRange = animatedRange;
	}

	public void initIfNecessary() {
		if(jumpAnimator!=null) return;

		shift = 20;
		// Each loop runs 0 up to shift and back to 0. The interpolator decides how much of the
		// loop this up-and-down takes.
		jumpAnimator = ValueAnimator.ofInt(0, shift, 0);
		jumpAnimator.setDuration(loopDuration).setStartDelay(delay);
		jumpAnimator.setInterpolator(new JumpInterpolator(animatedRange));
		jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
		jumpAnimator.setRepeatMode(ValueAnimator.RESTART);
		jumpAnimator.addUpdateListener(this);
		jumpAnimator.start();
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		int animatedValue = (Integer) animation.getAnimatedValue();
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if(-1 == originalMargin) {
			originalMargin = layoutParams.bottomMargin;
		}
		layoutParams.bottomMargin = originalMargin + animatedValue;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * From API 19 this uses isAttachedToWindow; on older versions having a parent counts as
	 * attached.
	 */
	private boolean isAttachedToHierarchy(View v) {
		if(Build.VERSION.SDK_INT>=19)
			return v.isAttachedToWindow();
		else
			return v.getParent()!=null;
	}

	public void teardown() {
		if(jumpAnimator!=null) {
			jumpAnimator.cancel();
			jumpAnimator.removeAllListeners();
			if(originalMargin != -1) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				layoutParams.bottomMargin = originalMargin;
				view.setLayoutParams(layoutParams);
			}
		}
	}

	private class JumpInterpolator implements TimeInterpolator {
		private float animRange;
		public JumpInterpolator(float animatedRange) {
			this.animRange = Math.abs(animatedRange);
		}
		@Override
		public float getInterpolation(float input) {
			if(input<=animRange) {
				return (float) (0.5 + 0.5 * Math.cos(Math.PI * (1 + input / animRange)));
			}
			return 1;
		}
	}
}
