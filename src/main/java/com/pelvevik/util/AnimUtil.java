/*
 * Runs a three-second decelerating float animation through the given values. It reports each
 * frame's value and then completion to a ProgressListener. A null listener still lets the
 * animation run, but nothing is reported.
 */
package com.pelvevik.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.pelvevik.util.listener.ProgressListener;

public class AnimUtil {

	public static void startAnimation(final ProgressListener listener, float... floats) {
		// ofFloat moves through every passed value in turn. For example, 0 and 100 runs from 0 to
		// 100, slowing near the end.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(floats);
		valueAnimator.setDuration(3000);
		valueAnimator.setInterpolator(new DecelerateInterpolator());

		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				if (listener != null) {
					listener.onProgress(value);
				}
			}
		});

		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onFinish();
				}
			}
		});

		valueAnimator.start();
	}
}
