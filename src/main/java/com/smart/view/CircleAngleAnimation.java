package com.smart.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a CircleProgressBar's arc from 0 to the target angle over the duration.
 */
public class CircleAngleAnimation extends Animation {
	private final CircleProgressBar circle;
	private final float newAngle;

	public CircleAngleAnimation(CircleProgressBar circle, float newAngle) {
		this.circle = circle;
		this.newAngle = newAngle;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		circle.setAngle(newAngle * interpolatedTime);
	}
}
