/*
 * Draws a full grey ring and, over it, a green arc running clockwise from the top, whose sweep is
 * progress over max of 360 degrees.
 */
package com.smart.dfu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of a firmware update: a grey ring with a green arc for the part done.
 */
public class DfuUpgradeProgressBar extends View {

	private int max = 100;
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public DfuUpgradeProgressBar(Context context) {
		this(context, null);
	}

	public DfuUpgradeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		// Clamped against max as it is at this call, so setMax should come first when both change.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a sixteenth of the smaller side, at least 4 pixels, and the oval is inset
		// by it so the ring is not clipped: 160 by 160 gives 10 and an oval from 10 to 150.
		float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 16f);
		paint.setStrokeWidth(stroke);
		rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(rect, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x2E, 0xB8, 0x5C));
		// Starts at -90, the top; 45 of 100 sweeps 162 degrees, and max 0 draws no arc instead of
		// dividing by zero.
		canvas.drawArc(rect, -90, max == 0 ? 0 : 360f * progress / max, false, paint);
	}
}
