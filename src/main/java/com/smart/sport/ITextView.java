/*
 * Draws one line of text over a transparent fill, horizontally and vertically centered within a
 * fixed 170 by 50 dp box at the view's top-left. The baseline is computed once when the paint is
 * set up, so it stays tied to the 40sp size set there.
 */
package com.smart.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prinevo.sdk.util.R;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.info.DeviceInfo;

public class ITextView extends GraBaseView {

	Rect rect = new Rect(50, 50, 1000, 200);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = null;
	int baseline = 0;
	Rect targetRect = new Rect(0, 0, DeviceInfo.dip2px(context, 170), DeviceInfo.dip2px(context, 50));

	public ITextView(Context context) {
		super(context);
		initPaint();
	}

	public ITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ITextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	@Override
	public void render(Canvas canvas) {
		drawBg(canvas);
		drawText(canvas);
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3);
		paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources()
				.getDisplayMetrics()));
		paint.setColor(0xFFFFFFFF);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Centers the glyph box in targetRect: with top 0, bottom 100, font top -40 and bottom 10,
		// baseline = 0 + (100 - 10 - 40) / 2 + 40 = 65, so the text spans 25 to 75.
		baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	private void drawBg(Canvas canvas) {
		canvas.drawColor(context.getResources().getColor(R.color.transparent));
	}
	
	private void drawText(Canvas canvas){
		if(text != null){
			canvas.drawText( text, targetRect.centerX(), baseline, paint);
		}
	}
	
	public void setText(String text){
		this.text = text;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}
	
	public void setText(int resid){
		this.text = getResources().getString(resid);
		postInvalidate();
	}
	
	public void setTextColor(int color){
		paint.setColor(color);
	}
}
