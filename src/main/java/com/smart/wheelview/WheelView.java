package com.smart.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖向选择框: the same wheel as HorizontalWheelView, standing upright, with the current item
 * between two centre lines.
 */
public class WheelView extends HorizontalWheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean isVertical() {
		return true;
	}
}
