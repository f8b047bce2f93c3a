package com.smart.base;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener with empty methods: override only those needed.
 */
public abstract class IAnimationListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
