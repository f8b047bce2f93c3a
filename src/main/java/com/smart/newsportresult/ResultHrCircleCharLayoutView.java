/*
 * Draws heart-rate zone shares as a ring. initView copies the given PieData list and asks for a
 * redraw. onDraw then has sweepAngles turn each entry's percentage into a share of 360 degrees and
 * strokes one arc per entry in that entry's slice color, going clockwise from the top.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.PieData;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率区间环形图：每个区间一段，按其百分比占圆环的比例
 */
public class ResultHrCircleCharLayoutView extends View {

	/**
	 * initView replaces this with a fresh copy, so later changes to the caller's list do not reach
	 * the drawing.
	 */
	private List<PieData> list = new ArrayList<PieData>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ResultHrCircleCharLayoutView(Context context) {
		super(context);
	}

	public ResultHrCircleCharLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(List<PieData> value_list) {
		list = new ArrayList<PieData>(value_list);
		invalidate();
	}

	/** 各段占的角度, 总和为 360 */
	float[] sweepAngles() {
		// Angles are scaled by the actual sum rather than by 100, so percentages 30 and 10 give
		// 270 and 90 degrees. A total of zero or less makes every angle 0, which draws nothing and
		// avoids dividing by zero.
		double total = 0;
		for (PieData pieData : list) {
			total += pieData.getPercentage();
		}
		float[] angles = new float[list.size()];
		for (int i = 0; i < angles.length; i++) {
			angles[i] = total <= 0 ? 0 : (float) (360 * list.get(i).getPercentage() / total);
		}
		return angles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// The stroke is an eighth of the shorter side. The oval is inset by half a stroke so the
		// thick ring stays inside the square centered in the view.
		float stroke = size / 8;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		float[] angles = sweepAngles();
		// Minus 90 degrees is twelve o'clock; each arc starts where the previous one ended.
		float start = -90;
		for (int i = 0; i < angles.length; i++) {
			paint.setColor(list.get(i).getSliceColor());
			canvas.drawArc(oval, start, angles[i], false, paint);
			start += angles[i];
		}
	}
}
