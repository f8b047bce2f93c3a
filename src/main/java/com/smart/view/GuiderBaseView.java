/*
 * Draws a full-screen overlay with see-through shapes cut into it, kept in an offscreen bitmap
 * that onDraw copies to the view. Each refresh resets the shared path, usually wipes and refills
 * the bitmap with the overlay color, lets a subclass add shapes through an addPath hook, then
 * erases those shapes. onDetachedFromWindow frees the bitmap and ensureBitmap recreates it, so
 * every refresh checks it first.
 */
package com.smart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.valnoria.paobuzhinan.R;

public abstract class GuiderBaseView extends View {
	private Paint mBasePaint;
	private Paint mClipPaint;
	private Canvas mClipCanvas;
	private Bitmap mBaseBitmap;
	private int mWidth;
	private int mHeight;
	private int mBackColor;
	private Path mPath;

	public GuiderBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GuiderBaseView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The bitmap is sized to the display, not the view, so path coordinates are bitmap pixels
		// placed at the view's top-left.
		mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		mHeight = getContext().getResources().getDisplayMetrics().heightPixels;

		mBaseBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		mClipCanvas = new Canvas(mBaseBitmap);
		// the overlay color is also what refresh() repaints after clearing
		mBackColor = getResources().getColor(R.color.c7);
		mClipCanvas.drawColor(mBackColor);

		mBasePaint = new Paint();
		mBasePaint.setAntiAlias(true);
		mBasePaint.setDither(true);
		mBasePaint.setColor(Color.WHITE);
		mBasePaint.setStyle(Paint.Style.FILL);
		BlurMaskFilter bmf = new BlurMaskFilter(3, BlurMaskFilter.Blur.SOLID);
		mBasePaint.setMaskFilter(bmf);
		// DST_OUT removes the overlay wherever this paint draws, turning a filled path into a
		// transparent hole with a soft rim from the blur.
		mBasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mClipPaint = new Paint();
		mClipPaint.setAntiAlias(true);
		mClipPaint.setStyle(Paint.Style.STROKE);
		// With CLEAR, drawPaint wipes the bitmap to transparent.
		mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		mPath = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBaseBitmap, 0, 0, null);
	}

	/**
	 * Empty hook for rectangle-based shapes; a subclass must override it for the four- and
	 * five-argument refresh to cut anything.
	 */
	protected void addPath(Path path, float left, float top, float right,
			float bottom) {

	}

	public abstract void addPath(Path path, float cx, float cy);

	public void refresh(float cx, float cy) {
		ensureBitmap();
		mPath.reset();
		// Clearing first keeps a translucent overlay color from building up, since drawColor
		// blends onto existing pixels.
		mClipCanvas.drawPaint(mClipPaint);
		mClipCanvas.drawColor(mBackColor);
		addPath(mPath, cx, cy);
		Matrix matrix = new Matrix();

		float[] srcPts = { 50, 50, 75, 75, 25, 25 };
		float[] dstPts = { 50, 50, 15, 15, 85, 85 };
		matrix.setPolyToPoly(srcPts, 0, dstPts, 0, 3);
		mClipCanvas.concat(matrix);
		mClipCanvas.drawPath(mPath, mBasePaint);
		postInvalidate();
	}

	public void refresh(float left, float top, float right, float bottom) {
		ensureBitmap();
		mPath.reset();
		mClipCanvas.drawPaint(mClipPaint);
		mClipCanvas.drawColor(mBackColor);
		addPath(mPath, left, top, right, bottom);
		Matrix matrix = new Matrix();

		float[] srcPts = { 50, 50, 75, 75, 25, 25 };
		float[] dstPts = { 50, 50, 15, 15, 85, 85 };
		matrix.setPolyToPoly(srcPts, 0, dstPts, 0, 3);
		mClipCanvas.concat(matrix);
		mClipCanvas.drawPath(mPath, mBasePaint);
		postInvalidate();
	}

	public void refresh(float left, float top, float right, float bottom,
			boolean needClear) {
		ensureBitmap();
		mPath.reset();
		// With needClear false, earlier holes stay, so several calls with false after one with
		// true leave every shape cut out together.
		if (needClear == true) {
			mClipCanvas.drawPaint(mClipPaint);
			mClipCanvas.drawColor(mBackColor);
		}
		addPath(mPath, left, top, right, bottom);
		Matrix matrix = new Matrix();

		float[] srcPts = { 50, 50, 75, 75, 25, 25 };
		float[] dstPts = { 50, 50, 15, 15, 85, 85 };
		matrix.setPolyToPoly(srcPts, 0, dstPts, 0, 3);
		mClipCanvas.concat(matrix);
		mClipCanvas.drawPath(mPath, mBasePaint);
		postInvalidate();
	}

	/**
	 * Runs before each drawing step so a bitmap freed on detach is replaced by a fresh
	 * overlay-filled one.
	 */
	private void ensureBitmap() {
		if (mBaseBitmap == null || mBaseBitmap.isRecycled()) {
			mBaseBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			mClipCanvas = new Canvas(mBaseBitmap);
			mClipCanvas.drawColor(mBackColor);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ensureBitmap();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once recycled here, the bitmap is rebuilt on the next attach or refresh.
		if (null != mBaseBitmap) {
			mBaseBitmap.recycle();
		}
	}

}
