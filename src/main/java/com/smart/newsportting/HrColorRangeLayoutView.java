/*
 * Draws a horizontal bar where the x axis runs from 0 to 220 bpm across the view's width. It fills
 * the background, then draws a rectangle from the target minimum to the target maximum heart rate
 * taken from SportParam. The rectangle uses the DST_OUT mode, so it cuts the background away in
 * that span instead of painting color c1 over it.
 */
package com.smart.newsportting;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.valnoria.paobuzhinan.R;
import com.smart.newsport.SportParam;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.common.MathUtil;

/**
 * <p><br>Title: 显示心率的范围
 */
public class HrColorRangeLayoutView extends GraBaseView {

	
	private int width = 0 ;
	private int height = 0 ;
	private double interval = 0 ;
	
	
	public HrColorRangeLayoutView(Context context) {
		super(context);
	}

	public HrColorRangeLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HrColorRangeLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void render(Canvas canvas) {
		// Sizes are read again on every render, so a change in the view's size is picked up on the
		// next draw.
		init() ;
		drawBg(canvas);
		startdraw(canvas);
	} 
	
	/** 
	 * 初始化数据
	 */
	private void init() {
		width = getMeasuredWidth() ;
		height = getMeasuredHeight() ;
		// Pixels per bpm. For example, a width of 440 gives 2.0, so a target of 120 to 160 bpm
		// covers x from 240 to 320.
		interval = MathUtil.divide(width, 220.0) ;
	}

	/** 
	 * 绘制心率的范围
	 * @param canvas
	 */
	private void startdraw(Canvas canvas) {
		Paint linePaint = new Paint();
		linePaint.setColor(context.getResources().getColor(R.color.c1));
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setStyle(Paint.Style.FILL);
		BlurMaskFilter bmf = new BlurMaskFilter(3, BlurMaskFilter.Blur.SOLID);
		linePaint.setMaskFilter(bmf);
		linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		linePaint.setStrokeWidth(3);
		float point_1 = 0f ;
		float point_2 = 0f ;
		// If either target is 0, both edges stay 0, so the rectangle has no width and the whole
		// bar keeps its background.
		if( 0 != SportParam.TARGET_MIN_HR && 0 != SportParam.TARGET_MAX_HR){
			point_1 = (float) MathUtil.multiply(interval, SportParam.TARGET_MIN_HR) ;
			point_2 = (float) MathUtil.multiply(interval, SportParam.TARGET_MAX_HR) ;
		}
		canvas.drawRect(point_1, 0, point_2, height, linePaint);
	}

	/** 
	 * 绘制背景色   <br>
	 * @param canvas
	 */
	private void drawBg(Canvas canvas) {
		canvas.drawColor(context.getResources().getColor(R.color.c31));   
	}

}
