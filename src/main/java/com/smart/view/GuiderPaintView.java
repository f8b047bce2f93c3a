/*
 * Cuts an oval or a rectangle, chosen by setOval and defaulting to oval, into the overlay for each
 * rectangle-based refresh; the point-based refresh adds nothing.
 */
package com.smart.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class GuiderPaintView extends GuiderBaseView {
	private boolean isOval = true;
	public GuiderPaintView(Context context) {
		super(context);
	}

	public GuiderPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOval(boolean isOval) {
		this.isOval = isOval;
	}

	@Override
	public void addPath(Path path, float cx, float cy) {

	}
	
	@Override
	public void addPath(Path path, float left, float top, float right,
			float bottom) {
		// The oval is the ellipse inscribed in the given bounds.
		if (isOval) {
			path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
		} else {
			path.addRect(new RectF(left, top, right, bottom), Path.Direction.CW);
		}
	}

}
