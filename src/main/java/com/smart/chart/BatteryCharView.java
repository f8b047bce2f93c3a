/*
 * Draws a battery-level bar as one filled rectangle, inset by a 2 dp margin and right-aligned,
 * whose width grows with the charge. Sizes are re-read from the measured view on every render. The
 * shared paint turns white once a level is set and goes back to c9 when the bar is disabled.
 */
package com.smart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valnoria.paobuzhinan.R;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

public class BatteryCharView extends GraBaseView {
	private int width =0;//宽度
	private int height=0;//高度
	private int left_right_margin = 0;
	double x_space = 0;
	int batteryLevel = 100;
	Paint paint = new Paint();
	public BatteryCharView(Context context) {
		super(context);
		initPaint();
	}

	public BatteryCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public BatteryCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	public void render(Canvas canvas) {
		init();
		drawBgColor(canvas);
	}

	private void init(){
		left_right_margin = DeviceInfo.dip2px(context, 2);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// Pixels per percent: the inner width without the two 2 dp margins, split into 100 steps.
		x_space = MathUtil.divide((double)width - DeviceInfo.dip2px(context, 4), 100);
	}

	private void initPaint(){
		paint.setColor(context.getResources().getColor(R.color.c9));
		paint.setStyle(Paint.Style.FILL);
	}
	private void drawBgColor(Canvas canvas) {
		// The left edge moves right by the uncharged percentage, so the rectangle's width is the
		// level times x_space; e.g. x_space 2 and level 30 give left 70*2+margin, leaving 60 px
		// drawn.
		float left = (float) MathUtil.add(MathUtil.multiply(getBatteryLevel(), x_space), left_right_margin);
		float right = width - left_right_margin;
		float top = left_right_margin;
		float bottom = height - left_right_margin;
		//已消耗电量部分
		canvas.drawRect(left, top, right, bottom, paint);
	}

	public void setBatteryLevel(int batteryLevel){
		if(batteryLevel > 100) {
			batteryLevel = 100;
		}
		if(batteryLevel < 0) {
			batteryLevel = 0;
		}
		this.batteryLevel = batteryLevel;
		paint.setColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.white));
		invalidate();
	}


	public void setBatteryDisabled(){
		paint.setColor(context.getResources().getColor(R.color.c9));
		invalidate();
	}

	private int getBatteryLevel(){
		return 100 - batteryLevel;
	}
}
