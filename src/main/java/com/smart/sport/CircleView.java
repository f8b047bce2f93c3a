/*
 * Paints a solid background color over the whole view, then draws a filled circle with a DST_OUT
 * transfer mode, which removes the background where the circle lies instead of painting over it.
 * The background color is read from a resource at construction and can be replaced with
 * setBgColor. Each render rereads the measured size first, so the circle follows the current
 * layout.
 */
package com.smart.sport;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.valnoria.paobuzhinan.R;
import com.smart.sportdata.GraBaseView;

public class CircleView extends GraBaseView {

	private int bgColor = 0;
	int width = 0;
	int height = 0;
    Paint paint = new Paint();
	public CircleView(Context context) {
		super(context);
		initbgColor();
	}
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initbgColor();
	}
	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initbgColor();
	}
	
	private void initbgColor(){
		bgColor = context.getResources().getColor(R.color.c7);
	}
	
	@Override
	public void render(Canvas canvas) {
		init();
		drawBg(canvas);
		drawCircle(canvas);
	}
	
	private void init(){
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
	}
	
	private void drawBg(Canvas canvas) {
		canvas.drawColor(bgColor);
	}
	
	private void drawCircle(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.c3));
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		
		BlurMaskFilter bmf = new BlurMaskFilter(3f, BlurMaskFilter.Blur.SOLID);
		paint.setMaskFilter(bmf);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// Center and radius use integer halves of the size: a 200 by 300 view gives center (100,
		// 150) and radius 100, so the circle spans the full width.
		canvas.drawCircle(width/2,height/2,width/2,paint);
	}
	
	public void setBgColor(int backgroundColor) {
		this.bgColor = backgroundColor;
		invalidate();
	}
}
