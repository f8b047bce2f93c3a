/*
 * Paints a heart-rate chart background as three full-width horizontal bands, split at the goal
 * minimum and maximum rates for the current mode. The view height is mapped onto a 0–259 bpm
 * scale. Every render re-reads both the view size and the goal range.
 */
package com.smart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valnoria.paobuzhinan.R;
import com.smart.sportdata.GraBaseView;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.utils.lib.ss.common.MathUtil;

public class HrBgColorCharView extends GraBaseView {
	private int width =0;//宽度
	private int height=0;//高度
	private int hrMode = 10;
	double y_space = 0;

	public HrBgColorCharView(Context context) {
		super(context);
	}

	public HrBgColorCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HrBgColorCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void render(Canvas canvas) {
		init();
		drawBgColor(canvas);
	}
	
	private void init(){
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// Pixels per bpm, with the bottom edge standing for 0 bpm.
		y_space = MathUtil.divide(height, 259);
	}
	
	private void drawBgColor(Canvas canvas) {
		//划线开始坐标  结束坐标 也可以看作是分界点坐标
		int[] defHr = HeartRateCalculateHelper.getGoalHr(hrMode);
		int min_hr = defHr[0];
		int max_hr = defHr[1];
		int startX=0;
		int endX=width;
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.c33));
		paint.setStyle(Paint.Style.FILL);
		//低于目标心率区
		double gree_height = MathUtil.multiply(min_hr, y_space);
		float top = (float) MathUtil.subtract(height, gree_height);
		float bottom = height;
		canvas.drawRect(startX, top, endX, bottom, paint);
		//目标心率区
		paint.setColor(context.getResources().getColor(R.color.c4));
		double yellow_height = MathUtil.multiply(max_hr, y_space);
		float top_2 = (float) MathUtil.subtract(height, yellow_height);
		float bottom_2 = top;
		canvas.drawRect(startX, top_2, endX, bottom_2, paint);
		//高于目标心率区
		paint.setColor(context.getResources().getColor(R.color.c2));

		float top_3 =0;
		float bottom_3 = top_2;
		canvas.drawRect(startX, top_3, endX, bottom_3, paint);
	}

	/**
	 * 设置心率模式
	 * @param hrMode
     */
	public void setHrMode(int hrMode){
		// Invalidating triggers a redraw with the new mode's goal range.
		this.hrMode = hrMode;
		invalidate();
	}
}
