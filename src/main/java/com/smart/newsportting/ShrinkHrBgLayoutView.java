/*
 * Paints a horizontal strip split into six colored heart-rate zones. setHrRanges stores a
 * five-boundary array and invalidates the view. On each render the measured width is divided into
 * 220 equal steps, so a boundary b lands at x = b * width / 220. Six rectangles then fill 0..b0,
 * b0..b1 and so on through b4..width, using colors 0 to 5 from HrMode.getHrLevelColor. Nothing is
 * painted until a five-element array has been accepted.
 */
package com.smart.newsportting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.smart.sport.HrMode;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.common.MathUtil;

/**
 * 渐变心率view(主view)
 * 
 */
public class ShrinkHrBgLayoutView extends GraBaseView {

	private int width = 0;
	private int height = 0;
	/**
	 * Pixels per bpm on a 0 to 220 scale; a width of 440 gives 2.0.
	 */
	private double interval = 0;
	/**
	 * Empty until setHrRanges accepts an array, and startdraw paints nothing while the length is
	 * not 5.
	 */
	private int[] hr_ranges = new int[] {};

	private Paint paint = new Paint();

	public ShrinkHrBgLayoutView(Context context) {
		super(context);
	}

	public ShrinkHrBgLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShrinkHrBgLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void render(Canvas canvas) {
		// Size is re-read on every render, so the scale follows layout changes.
		init();
		startdraw(canvas);
	}

	private void init() {
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// For example, a width of 660 gives an interval of 3.0, so a boundary of 120 lands at x =
		// 360.
		interval = MathUtil.divide(width, 220.0);
	}

	private void startdraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		// Zones are drawn in array order, so the boundaries need to be ascending for the
		// rectangles to line up edge to edge.
		if (hr_ranges.length == 5) {
			int hr_qs_level = hr_ranges[0];
			int hr_yy_level = hr_ranges[1];
			int hr_nl_level = hr_ranges[2];
			int hr_wy_level = hr_ranges[3];
			int hr_jx_level = hr_ranges[4];

			float point_1 = (float) MathUtil.multiply(interval, hr_qs_level);
			float point_2 = (float) MathUtil.multiply(interval, hr_yy_level);
			float point_3 = (float) MathUtil.multiply(interval, hr_nl_level);
			float point_4 = (float) MathUtil.multiply(interval, hr_wy_level);
			float point_5 = (float) MathUtil.multiply(interval, hr_jx_level);

			// 分别取得6种颜色
			int color_0 = HrMode.getHrLevelColor(0);
			int color_1 = HrMode.getHrLevelColor(1);
			int color_2 = HrMode.getHrLevelColor(2);
			int color_3 = HrMode.getHrLevelColor(3);
			int color_4 = HrMode.getHrLevelColor(4);
			int color_5 = HrMode.getHrLevelColor(5);

			// HrMode.getHrLevelColor yields color resource ids, which are resolved to actual
			// colors here through the resources.
			paint.setColor(context.getResources().getColor(color_0));
			canvas.drawRect(0, 0, point_1, height, paint);
			paint.setColor(context.getResources().getColor(color_1));
			canvas.drawRect(point_1, 0, point_2, height, paint);
			paint.setColor(context.getResources().getColor(color_2));
			canvas.drawRect(point_2, 0, point_3, height, paint);
			paint.setColor(context.getResources().getColor(color_3));
			canvas.drawRect(point_3, 0, point_4, height, paint);
			paint.setColor(context.getResources().getColor(color_4));
			canvas.drawRect(point_4, 0, point_5, height, paint);
			paint.setColor(context.getResources().getColor(color_5));
			// The last zone runs to the full width and covers values from b4 up to 220.
			canvas.drawRect(point_5, 0, width, height, paint);
		}
	}

	/**
	 * 设置心率区间范围值
	 * 
	 * @param hrRanges
	 */
	public void setHrRanges(int[] hrRanges) {
		// An array of any other length is ignored and the previous boundaries stay. An accepted
		// array is kept by reference, not copied.
		if (hrRanges.length == 5) {
			this.hr_ranges = hrRanges;
			invalidate();
		}
	}
}
