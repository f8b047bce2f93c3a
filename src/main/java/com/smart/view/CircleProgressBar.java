/*
 * Everything is worked out inside onDraw: the stroke width and oval follow the view's current
 * size. Every setter except setMax asks for a redraw.
 */
package com.smart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the full circle in one colour and, over it, an arc of the given angle (0 to 360, from
 * the top, clockwise) in the progress colour.
 */
public class CircleProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * The default 0 is a fully transparent colour, so only the arc shows until setCricleColor is
	 * called.
	 */
	private int cricleColor = 0;
	private int cricleProgressColor = 0xFFFFFFFF;
	private float angle = 0;
	/**
	 * max is only stored and returned; drawing uses angle directly.
	 */
	private int max = 100;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setCricleColor(int color) {
		cricleColor = color;
		invalidate();
	}

	public void setCricleProgressColor(int color) {
		cricleProgressColor = color;
		invalidate();
	}

	public void setAngle(float angle) {
		this.angle = angle;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the shorter side; a 144 px view gets a 12 px stroke.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		// Inset by half the stroke so the centred stroke stays inside the view; at 144 px the oval
		// spans 6 to 138.
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(cricleColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(cricleProgressColor);
		// Starting at -90 puts the arc's start at the top, and a positive angle sweeps clockwise.
		canvas.drawArc(oval, -90, angle, false, paint);
	}
}
