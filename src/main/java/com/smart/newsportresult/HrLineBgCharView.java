/*
 * Paints the coloured background bands of a heart-rate chart, one horizontal band per ResultHr
 * zone, on a vertical scale that puts 240 bpm at the top edge. setResultHrList copies the zones
 * and invalidates. render then fills the background, measures the view and computes the scale, and
 * only after that draws the bands. The bands depend on y_interval from initBasic, so that order
 * must be kept.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valnoria.paobuzhinan.R;
import com.smart.newsportdata.ResultHr;
import com.smart.sport.HrMode;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率走势背景色视图
 * 
 * 
 */
public class HrLineBgCharView extends GraBaseView
{

	/** 宽度 */
	private int width = 0;
	/** 高度 */
	private int height = 0;
	/** 横坐标数值间距 */
	private double x_interval = 0;
	/** 纵坐标数值间距 */
	private double y_interval = 0;

	Paint paint = new Paint();

	/**
	 * Owned copy of the zones; the setter replaces its contents instead of keeping the caller's
	 * list.
	 */
	List<ResultHr> list = new ArrayList<ResultHr>();

	public HrLineBgCharView(Context context)
	{
		super(context);
	}

	public HrLineBgCharView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HrLineBgCharView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void render(Canvas canvas)
	{
		drawBg(canvas);
		// The size and scale are recomputed on every render, so a resized view draws correctly.
		initBasic();
		drawColorBg(canvas);
	}

	public void setResultHrList(List<ResultHr> list)
	{
		if (null != list && !list.isEmpty())
		{
			// Replaces the previous bands with the new ones. A null or empty list
			// is ignored and does not redraw.
			this.list.clear();
			this.list.addAll(list);
			invalidate();
		}
	}

	/**
	 * 绘制各心率区间的背景色
	 * 
	 * @param canvas
	 */
	private void drawColorBg(Canvas canvas)
	{
		if (!list.isEmpty())
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(4f);
			for (ResultHr resultHr : list)
			{
				drawRect(canvas, HrMode.getHrLevelColor(resultHr.getSport_type()), resultHr.getMax_hr(), resultHr.getMin_hr());
			}
		}
	}

	private void drawRect(Canvas canvas, int hr_line_color, int max_hr, int min_hr)
	{
		// A colour of 0 falls back to R.color.blue; any other value is passed to getColor as a
		// colour resource id.
		paint.setColor(context.getResources().getColor(hr_line_color == 0 ? R.color.blue : hr_line_color));
		float left = DeviceInfo.dip2px(context, 20);
		// Heart rate maps to y as height minus hr times y_interval. With height 480, y_interval is
		// 2, so max 160 gives top 160 and min 140 gives bottom 200. Each band spans from 20 dp to
		// the full width.
		float top = (float) MathUtil.subtract(height, MathUtil.multiply(max_hr, y_interval));
		float bottom = (float) MathUtil.subtract(height, MathUtil.multiply(min_hr, y_interval));
		canvas.drawRect(left, top, width, bottom, paint);
	}

	/** 获取基本信息并计算 */
	private void initBasic()
	{
		// 高宽度
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// 纵坐标按心率240计算数值间距
		y_interval = MathUtil.divide(height, 240.0);
	}

	/** 绘制背景 */
	private void drawBg(Canvas canvas)
	{
		canvas.drawColor(context.getResources().getColor(R.color.c5));
	}

}
